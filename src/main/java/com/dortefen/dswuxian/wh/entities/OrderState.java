/*
 * Integer codes for order states, plus a nested OrderType with service category codes. The state
 * values do not follow the order of the lifecycle; for example, HAD_COMPLETE is 1 while TO_ACCEPT
 * is 3. Compare states by equality rather than by range.
 */
package com.dortefen.dswuxian.wh.entities;

public class OrderState {

    /**
     * 待受理
     */
    public final static int TO_ACCEPT = 3;

    /**
     * 待服务
     */
    public final static int FOR_SERVICE = 7;

    /**
     * 待结算
     */
    public final static int PEND_SETTLEMENT = 5;

    /**
     * 下一单
     */
    public final static int NEXT_ORDER = 6;

    /**
     * 已取消
     */
    public final static int HAD_CANCLE = 4;

    /**
     * 已完成
     */
    public final static int HAD_COMPLETE = 1;

    /**
     * 服务中
     */
    public final static int TO_SERVICE = 2;


    /**
     * Category codes, separate from the state codes above, so the value 1 means a daily cleaning
     * category here and a completed state in the outer class.
     */
    public static class OrderType {
        /**
         * 日常保洁
         */
        public final static int DAILY_CLEANING = 1;
        /**
         * 深度保洁
         */
        public final static int DEEP_CLEANING = 19;

    }

}
