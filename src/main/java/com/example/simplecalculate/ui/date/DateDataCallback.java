package com.example.simplecalculate.ui.date;

import androidx.fragment.app.Fragment;

import app.dao.DateDao;
import app.log.EventLogger;
import com.example.simplecalculate.data.DaoCallable;
import com.example.simplecalculate.ui.date.data.DateData;
import com.google.gson.Gson;

import java.util.Objects;

/**
 * Handles the result of one DAO call. kind 0 is an insert from DateEditDialog, and 1 is a
 * delete-then-reinsert from DateEditDialog. Any other kind is an array insert from
 * CountdownHomeFragment. owner and payload must match the kind.
 */
public final class DateDataCallback implements d3.a_2 {
    public final int kind;
    public final Fragment owner;
    public final Object payload;

    public DateDataCallback(Fragment owner, Object payload, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.payload = payload;
    }

    @Override
    public final void a(Throwable e) {
        int kind = this.kind;
        // Only kind 1 logs a delete failure. Every other kind is logged as an insert failure.
        switch (kind) {
            case 1:
                EventLogger.logger.info("倒计时日期数据删除失败:%s", new Gson().toJson((DateData) this.payload));
                return;
            default:
                EventLogger.logger.error("倒计时日期数据插入失败");
        }
    }

    @Override
    public final void b() {
        int kind = this.kind;
        Object payload = this.payload;
        Fragment owner = this.owner;
        switch (kind) {
            case 0:
                EventLogger.logger.info("倒计时日期数据插入完成:%s", new Gson().toJson((DateData) payload));
                return;
            case 1:
                DateData dateData = (DateData) payload;
                EventLogger.logger.info("倒计时日期数据删除完成:%s", new Gson().toJson(dateData));

                // 删除完成后以新 id 重新插入
                dateData.setId(0);
                DateEditDialog dialog = (DateEditDialog) owner;
                DateData[] dateDatas = {dateData};
                DateDao dateDao = dialog.viewModel.repository.dateDao;
                DaoCallable daoCallable = new DaoCallable(dateDao, 1, dateDatas);

                com.bumptech.glide.c_2 completable = new k3.a_2(daoCallable)
                        .h0(u3.e_2.b);  // 订阅 IO 线程
                d3.i_2 scheduler = c3.c_2.a();
                DateDataCallback observer = new DateDataCallback(dialog, dateData, 0);
                Objects.requireNonNull(observer, "observer is null");
                try {
                    completable.f0(new k3.b_2(observer, scheduler));
                    return;
                } catch (NullPointerException e) {
                    throw e;
                } catch (Throwable e) {
                    Y1.h_2.y0(e);
                    Y1.h_2.j0(e);
                    NullPointerException npe = new NullPointerException("Actually not, but can't pass out an exception otherwise...");
                    npe.initCause(e);
                    throw npe;
                }
            default:
                EventLogger.logger.info("倒计时日期数据插入完成:%s", new Gson().toJson((DateData[]) payload));
                CountdownHomeFragment fragment = (CountdownHomeFragment) owner;
                if (fragment.cardAdapter.a() > 0) {
                    fragment.gridRecycler.postDelayed(new androidx.activity.d_2(5, this), 100L);
                }
        }
    }

    @Override
    public final void c(e3.c_2 d) {
        int kind = this.kind;
        Fragment owner = this.owner;
        switch (kind) {
            case 0:
                ((DateEditDialog) owner).disposables.a(d);
                return;
            case 1:
                ((DateEditDialog) owner).disposables.a(d);
                return;
            default:
                ((CountdownHomeFragment) owner).disposables.a(d);
        }
    }
}
