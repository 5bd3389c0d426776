/*
 * Lists the menu functions, each with a numeric id. The ids fall in bands by hundreds: 0–15,
 * 100–107, 200–204, 300–303 and 400. getCalFunType maps an id back to its constant.
 */
package com.example.simplecalculate.ui.menu.data;

import androidx.annotation.Keep;

/**
 * 菜单ID
 */
@Keep
public enum CalFun {
    AREA(0),
    SPEED(1),
    TEMP(2),
    LENGTH(3),
    MEMORY(4),
    POWER(5),
    VOLUME(6),
    MONEY(7),
    TIME(8),
    WEIGHT(9),
    HEAT(10),
    ANGEL(11),
    RELATIVE(12),
    RESISTANCE(13),
    PRESSURE(14),
    DENSITY(15),

    MULTI_CAL(100),

    MAIN_CAL(101),
    LOGIC_CAL(102),
    SCIENTIFIC_CAL(103),
    LOAN_CAL(104),
    TAX_CAL(105),
    FRACTION_CAL(106),
    RUN_SPEED_CAL(107),

    HISTORY(200),
    ACCOUNT(201),
    DATE(202),
    BMI(203),
    LOCATION(204),


    SETTING(300),
    HELP(301),
    ABOUT(302),
    FEEDBACK(303),
    MORE_FUN(400);

    private int id;

    CalFun(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    /**
     * Scans values() in declaration order. An id with no constant, such as 16 or 108, returns
     * null, so callers must handle null.
     */
    public static CalFun getCalFunType(int id) {
        for (CalFun funType : CalFun.values()) {
            if (funType.getId() == id) {
                return funType;
            }
        }
        return null;
    }
}
