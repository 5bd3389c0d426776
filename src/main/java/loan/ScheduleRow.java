/*
 * The constructor takes the fields in the order writeToParcel writes them, so CREATOR can pass the
 * parcel reads straight into the constructor.
 */
package loan;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One month of a repayment schedule: the month's index from 0, what is paid that month, its
 * interest and principal parts, and the principal still owed afterwards.
 */
public final class ScheduleRow implements Parcelable {
    public int month;
    public double monthlyPayment;
    public double interest;
    public double principal;
    public double loanBalance;

    public ScheduleRow(int month, double monthlyPayment, double interest, double principal, double loanBalance) {
        this.month = month;
        this.monthlyPayment = monthlyPayment;
        this.interest = interest;
        this.principal = principal;
        this.loanBalance = loanBalance;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(month);
        dest.writeDouble(monthlyPayment);
        dest.writeDouble(interest);
        dest.writeDouble(principal);
        dest.writeDouble(loanBalance);
    }

    public static final Creator<ScheduleRow> CREATOR = new Creator<ScheduleRow>() {
        @Override
        public ScheduleRow createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so the reads follow write order: the int
            // month, then payment, interest, principal and balance. The four amounts are all
            // doubles, so reordering either side would swap values silently.
            return new ScheduleRow(in.readInt(), in.readDouble(), in.readDouble(), in.readDouble(), in.readDouble());
        }

        @Override
        public ScheduleRow[] newArray(int size) {
            return new ScheduleRow[size];
        }
    };
}
