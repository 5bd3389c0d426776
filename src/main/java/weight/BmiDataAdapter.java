/*
 * Room adapter for the BmiData table, with two roles chosen by kind. Kind 0 deletes a row by id;
 * any other kind rewrites all eight columns of the row whose id matches. createQuery supplies the
 * SQL and bind fills its ? placeholders from a BmiRecord. The placeholder order in each query and
 * the index order in bindEntity must therefore stay in step.
 */
package weight;

import com.example.simplecalculate.ui.weight.BmiDatabase;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class BmiDataAdapter extends EntityDeletionOrUpdateAdapter {
    /**
     * 0 selects the delete statement; any other value selects the update statement.
     */
    public final int kind;

    public BmiDataAdapter(BmiDatabase database, int kind) {
        super(database);
        this.kind = kind;
    }

    /**
     * 绑定BMI记录的实体数据到SQLite语句对象中。
     * kind 为 0 时只绑定ID，用于删除；其他 kind 下依次绑定全部字段，
     * 用于更新BMI表数据。
     *
     * @param statement SQLite预编译语句对象，用于执行SQL操作
     * @param entity BMI记录实体对象，包含要删除或更新的数据
     */
    @Override
    public final void bind(SupportSQLiteStatement statement, Object entity) {
        // Both branches cast the entity to BmiRecord; any other entity type throws
        // ClassCastException.
        switch (this.kind) {
            case 0: {
                this.bindEntity(statement, ((BmiRecord) entity));
                return;
            }
            default: {
                this.bindEntity(statement, ((BmiRecord) entity));
                return;
            }
        }
    }

    /**
     * Parameter indexes are 1-based and come first in every bind call.
     */
    public final void bindEntity(SupportSQLiteStatement sQLiteStatement, BmiRecord bmiRecord) {
        switch (this.kind) {
            case 0: {
                // 将ID字段绑定到SQL语句的第一个参数位置
                sQLiteStatement.bindLong(1, bmiRecord.id);
                return;
            }
            default: {
                // 将BMI记录的ID字段绑定到SQL语句的第一个参数位置
                sQLiteStatement.bindLong(1, bmiRecord.id);
                String userName = bmiRecord.userName;
                // 如果用户名为空，绑定空值，否则绑定字符串值
                if(userName == null) {
                    // Null strings are bound as SQL NULL instead of being passed to bindString.
                    sQLiteStatement.bindNull(2);
                }
                else {
                    sQLiteStatement.bindString(2, userName);
                }
                // 将时间戳绑定到SQL语句的第三个参数位置
                sQLiteStatement.bindLong(3, bmiRecord.timestamp);
                // 如果日期时间为空，绑定空值，否则绑定字符串值
                String datetime = bmiRecord.datetime;
                if(datetime == null) {
                    sQLiteStatement.bindNull(4);
                }
                else {
                    sQLiteStatement.bindString(4, datetime);
                }
                // 将身高绑定到SQL语句的第五个参数位置
                sQLiteStatement.bindDouble(5, bmiRecord.height);
                // 将体重绑定到SQL语句的第六个参数位置
                sQLiteStatement.bindDouble(6, bmiRecord.weight);
                // 将BMI值绑定到SQL语句的第七个参数位置
                sQLiteStatement.bindDouble(7, bmiRecord.bmi);
                String status = bmiRecord.status;
                // 如果状态信息为空，绑定空值，否则绑定字符串值
                if(status == null) {
                    sQLiteStatement.bindNull(8);
                }
                else {
                    sQLiteStatement.bindString(8, status);
                }
                // 将ID字段绑定到SQL语句的第九个参数位置，用于WHERE条件
                sQLiteStatement.bindLong(9, bmiRecord.id);
                return;
            }
        }

    }

    /**
     * 返回用于删除或更新BMI数据的SQL语句。
     * 
     * kind 为 0 时返回按ID删除的语句，其他 kind 下返回按ID更新全部字段的语句。
     * 
     * @return BMI数据的SQL语句字符串
     */
    @Override
    public final String createQuery() {
        switch (this.kind) {
            case 0: {
                return "DELETE FROM `BmiData` WHERE `id` = ?";
            }
            default: {
                // With OR ABORT, a constraint conflict stops this statement and undoes its
                // changes. The columns appear in the same order as bind indexes 1 to 8.
                return "UPDATE OR ABORT `BmiData` SET `id` = ?,`user_name` = ?,`timestamp` = ?,`datetime` = ?,`height` = ?,`weight` = ?,`bmi` = ?,`status` = ? WHERE `id` = ?";
            }
        }

    }
}
