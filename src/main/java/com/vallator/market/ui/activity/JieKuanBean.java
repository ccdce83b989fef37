/*
 * Gson-shaped holders for the loan trial answer; only the nested TrialInfoBean and RepayPlanBean
 * carry fields, and the installment list reads them.
 */
package com.vallator.market.ui.activity;

import java.util.List;

/**
 * The loan trial answer: each installment choice with its repayment plan.
 */
public class JieKuanBean {

    public static class ResultBean {

        public static class TrialInfoBean {
            /**
             * Number of installments; the installment row shows 3 as "3期".
             */
            private int actualPeriod;
            private List<RepayPlanBean> repayPlanList;

            public int getActualPeriod() {
                return actualPeriod;
            }

            public List<RepayPlanBean> getRepayPlanList() {
                return repayPlanList;
            }

            public static class RepayPlanBean {
                /**
                 * Kept as text, so "866.67" is shown exactly as the server sent it.
                 */
                private String repayMoney;

                public String getRepayMoney() {
                    return repayMoney;
                }
            }
        }
    }
}
