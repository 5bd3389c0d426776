/*
 * Binds ScheduleRow entries from items into rows inflated from item_loan_detail, formatting every
 * amount through LoanFragment.formatAmount with the row's context. Callers fill or replace items
 * and must notify the adapter before changes show. Each entry must be a ScheduleRow, or the cast
 * in binding fails.
 */
package loan;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.simplecalculate.R;
import com.example.simplecalculate.ui.financial.LoanFragment;

import java.util.ArrayList;

/** The repayment schedule, one row a month: month, payment, interest, principal and balance. */
public final class LoanAdapter extends RecyclerView.Adapter<LoanAdapter.RowHolder> {
    /**
     * Starts empty; if it is set to null, getItemCount reports 0 instead of throwing.
     */
    public ArrayList items = new ArrayList<>();

    @NonNull
    @Override
    public RowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RowHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_loan_detail, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RowHolder holder, int position) {
        ScheduleRow row = (ScheduleRow) items.get(position);
        // month counts from 0, so the first row shows "1".
        holder.month.setText(String.valueOf(row.month + 1));
        holder.payment.setText(LoanFragment.formatAmount(row.monthlyPayment, holder.itemView.getContext()));
        holder.interest.setText(LoanFragment.formatAmount(row.interest, holder.itemView.getContext()));
        holder.principal.setText(LoanFragment.formatAmount(row.principal, holder.itemView.getContext()));
        holder.balance.setText(LoanFragment.formatAmount(row.loanBalance, holder.itemView.getContext()));
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public static final class RowHolder extends RecyclerView.ViewHolder {
        /**
         * Looked up once per holder so that rebinding skips findViewById. The ids must exist in
         * item_loan_detail, or binding hits null views.
         */
        final TextView month, payment, interest, principal, balance;

        RowHolder(View view) {
            super(view);
            month = view.findViewById(R.id.tv_month);
            payment = view.findViewById(R.id.tv_payment);
            interest = view.findViewById(R.id.tv_interest);
            principal = view.findViewById(R.id.tv_principal);
            balance = view.findViewById(R.id.tv_balance);
        }
    }
}
