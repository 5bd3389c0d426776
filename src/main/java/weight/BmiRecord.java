package weight;

/**
 * BMI记录，对应数据表 BmiData 中的一行
 */
public final class BmiRecord {

    /**
     * BmiDataAdapter binds id both as a SET value and as the WHERE key.
     */
    public long id;

    public String userName;//用户名

    public long timestamp;//录入数据时间戳

    public String datetime;//录入数据时间

    /**
     * The add dialog prefills height × 100, so 1.75 here shows as 175.
     */
    public double height;//身高

    public double weight;//体重

    public double bmi;//bmi指数

    public String status;//身体状态
}
