package app.ui.callbacks;

import Y1.h_2;

import d3.i_2;

import f0.A_2;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

import n3.f_2;
import n3.j_2;

public abstract class QueryObservables {
    public static final Object LOCK = new Object();

    /**
     * Fails at once when the database has no internal query executor. Subscription and the
     * following stages all run on that one executor.
     */
    public static f_2 createObservable(A_2 database, String[] tableNames, Callable callable) {
        Executor executor = database.b;
        if (executor == null) {
            h_2.z0("internalQueryExecutor");
            throw null;
        }
        i_2 scheduler = u3.e_2.a;

        q3.i_2 executorScheduler = new q3.i_2(executor);

        m3.a_2 maybe = new m3.a_2(callable);

        MultiHandler multiHandler = new MultiHandler(tableNames, 0, database);

        n3.c_2 observable = new n3.c_2(multiHandler);
        j_2 observable1 = observable.Q(executorScheduler);
        n3.h_2 observable2 = new j_2(observable1, executorScheduler, 1).G(executorScheduler);
        MultiListener multiListener = new MultiListener(0, maybe);
        return new f_2(observable2, multiListener);
    }
}
