/*
 * Holds the account book's settings as private fields that Gson reads and writes by name. The
 * field names are therefore the stored JSON keys, and renaming one loses the saved value. Screens
 * change a shared instance in place; for example, AccountDestinationListener writes the current
 * tab into accountPager.
 */
package com.example.simplecalculate.data;

/** The account book's settings, kept as JSON under the secure preference "config2". */
public class ConfigData {
    private String accountYear;
    private int accountUnit;
    /**
     * The two colour indexes and accountType1 have getters but no setters, so only the constructor
     * or deserialization sets them.
     */
    private int accountIncomeColorIndex;
    private int accountExpenseColorIndex;
    private boolean accountTag;
    private int accountType1;
    /**
     * accountPager holds the last account-book tab as AccountDestinationListener numbers it: 0
     * list, 1 month, 2 category, 3 year.
     */
    private int accountPager;
    private int expensePager;
    private String condition;
    private int incomePager;
    private boolean forgetPwdEnable;
    private int themeType;
    private int themeCustomColor;

    /**
     * With no no-argument constructor, Gson builds instances without running this one, so a key
     * missing from the stored JSON leaves its field at 0, false or null. The arguments are
     * positional and many are int, so swapped arguments still compile; keep them in the field
     * order.
     */
    public ConfigData(String accountYear, int accountUnit, int accountIncomeColorIndex, int accountExpenseColorIndex,
                      boolean accountTag, int accountType1, int accountPager, int expensePager, String condition,
                      int incomePager, boolean forgetPwdEnable, int themeType, int themeCustomColor) {
        this.accountYear = accountYear;
        this.accountUnit = accountUnit;
        this.accountIncomeColorIndex = accountIncomeColorIndex;
        this.accountExpenseColorIndex = accountExpenseColorIndex;
        this.accountTag = accountTag;
        this.accountType1 = accountType1;
        this.accountPager = accountPager;
        this.expensePager = expensePager;
        this.condition = condition;
        this.incomePager = incomePager;
        this.forgetPwdEnable = forgetPwdEnable;
        this.themeType = themeType;
        this.themeCustomColor = themeCustomColor;
    }

    public String getAccountYear() {
        return accountYear;
    }

    public void setAccountYear(String accountYear) {
        this.accountYear = accountYear;
    }

    public int getAccountUnit() {
        return accountUnit;
    }

    public void setAccountUnit(int accountUnit) {
        this.accountUnit = accountUnit;
    }

    public int getAccountIncomeColorIndex() {
        return accountIncomeColorIndex;
    }

    public int getAccountExpenseColorIndex() {
        return accountExpenseColorIndex;
    }

    public boolean isAccountTag() {
        return accountTag;
    }

    public void setAccountTag(boolean accountTag) {
        this.accountTag = accountTag;
    }

    public int getAccountType1() {
        return accountType1;
    }

    public int getAccountPager() {
        return accountPager;
    }

    public void setAccountPager(int accountPager) {
        this.accountPager = accountPager;
    }

    public int getExpensePager() {
        return expensePager;
    }

    public void setExpensePager(int expensePager) {
        this.expensePager = expensePager;
    }

    public String getCondition() {
        return condition;
    }

    public void setCondition(String condition) {
        this.condition = condition;
    }

    public int getIncomePager() {
        return incomePager;
    }

    public void setIncomePager(int incomePager) {
        this.incomePager = incomePager;
    }

    public boolean isForgetPwdEnable() {
        return forgetPwdEnable;
    }

    public void setForgetPwdEnable(boolean forgetPwdEnable) {
        this.forgetPwdEnable = forgetPwdEnable;
    }

    public int getThemeType() {
        return themeType;
    }

    public void setThemeType(int themeType) {
        this.themeType = themeType;
    }

    public int getThemeCustomColor() {
        return themeCustomColor;
    }

    public void setThemeCustomColor(int themeCustomColor) {
        this.themeCustomColor = themeCustomColor;
    }
}
