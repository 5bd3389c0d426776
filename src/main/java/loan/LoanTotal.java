/*
 * The parcel carries no field names, so writeToParcel and CREATOR must move the seven fields in
 * the same order and with the same types.
 */
package loan;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The totals of a loan: the first month's payment, the total repaid, the annual rate in percent,
 * the term in years, the total interest, the amount borrowed in units of 10,000, and the type
 * (0 to 2 commercial, fund or combined with equal instalments, 3 to 5 the same with equal
 * principal).
 */
public final class LoanTotal implements Parcelable {
    public double firstPayment;
    public double totalPayment;
    public double rate;
    public int termYears;
    public double totalInterest;
    public double totalPrincipal;
    public int type;

    public LoanTotal() {
    }

    @Override
    public int describeContents() {
        // 0 because none of the fields is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in declaration order. A new field must be added at the same place in
        // createFromParcel, or every later read gets the wrong bytes.
        dest.writeDouble(firstPayment);
        dest.writeDouble(totalPayment);
        dest.writeDouble(rate);
        dest.writeInt(termYears);
        dest.writeDouble(totalInterest);
        dest.writeDouble(totalPrincipal);
        dest.writeInt(type);
    }

    public static final Creator<LoanTotal> CREATOR = new Creator<LoanTotal>() {
        @Override
        public LoanTotal createFromParcel(Parcel in) {
            // Starts from the empty constructor and reads in write order, so the rebuilt object
            // holds the same values as the one written.
            LoanTotal total = new LoanTotal();
            total.firstPayment = in.readDouble();
            total.totalPayment = in.readDouble();
            total.rate = in.readDouble();
            total.termYears = in.readInt();
            total.totalInterest = in.readDouble();
            total.totalPrincipal = in.readDouble();
            total.type = in.readInt();
            return total;
        }

        @Override
        public LoanTotal[] newArray(int size) {
            return new LoanTotal[size];
        }
    };
}
