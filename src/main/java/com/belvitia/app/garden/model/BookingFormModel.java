package com.belvitia.app.garden.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 预订表单: the server date, the bookable time slots and the form rows of one booking catalog.
 */
public class BookingFormModel {

    private String systemDate;      //服务器当前时间
    private List<Data> date;        //可预订时间段
    private List<Form> formList;     //表单列表

    public String getSystemDate() {
        return systemDate;
    }

    public List<Data> getDate() {
        return date;
    }

    public List<Form> getFormList() {
        return formList;
    }

    /**
     * 时间段, e.g. partName "11:00-14:00".
     */
    public static class Data implements Serializable {
        private int partId;
        private String partName;
        private String description;

        public int getPartId() {
            return partId;
        }

        public String getPartName() {
            return partName;
        }

        public String getDescription() {
            return description;
        }
    }

    /**
     * One form row. formType picks its layout; types from 100 up are rows the client adds, and
     * preObj holds whatever the row has picked (goods, coupon or a booking summary). Rows sort by
     * formId.
     */
    public static class Form implements Comparable<Form> {
        private int formId;
        private int formType;
        private String formName;
        private String formDesc;
        private ArrayList<Goods> goodsList;
        private int count;
        private Object preObj;

        public int getFormId() {
            return formId;
        }

        public int getFormType() {
            return formType;
        }

        public void setFormType(int formType) {
            this.formType = formType;
        }

        public String getFormName() {
            return formName;
        }

        public void setFormName(String formName) {
            this.formName = formName;
        }

        public String getFormDesc() {
            return formDesc;
        }

        public void setFormDesc(String formDesc) {
            this.formDesc = formDesc;
        }

        public ArrayList<Goods> getGoodsList() {
            return goodsList;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public Object getPreObj() {
            return preObj;
        }

        public void setPreObj(Object preObj) {
            this.preObj = preObj;
        }

        /**
         * The selected goods of this row, or null when none is selected.
         */
        public Goods getCurrentGoods() {
            if (goodsList != null) {
                for (Goods goods : goodsList) {
                    if (goods.isSelect()) {
                        return goods;
                    }
                }
            }
            return null;
        }

        @Override
        public int compareTo(Form o) {
            return formId < o.formId ? -1 : (formId == o.formId ? 0 : 1);
        }
    }

    /**
     * 表单中的可选商品, a GoodsModel with the time slots it applies to (partIds, separated by '|')
     * and whether the form row has picked it.
     */
    public static class Goods extends GoodsModel {
        private String partIds;
        private boolean select;

        public String getPartIds() {
            return partIds;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
