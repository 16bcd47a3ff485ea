/*
 * Describes one step of a logistics trace: its time, title and details as text, plus two int
 * values for the icon before the title and the arrow on the line. The constructor fills all five
 * fields at once, and the setters can replace any of them later.
 */
package com.belvitia.app.garden.model;

public class Logistics {

    private String logisticsTime;   // 物流时间
    private String logisticsTitle;  // 物流主题
    private String logisticsDetails;    // 物流详情
    private int logisticsIcon;  // 物流主题前的图标
    private int logisticsArrows;    // 物流线上的箭头图表

    /**
     * Parameter order is time, title, details, icon, arrows; the two trailing ints share a type,
     * so swapping them still compiles but swaps what getLogisticsIcon and getLogisticsArrows
     * return.
     */
    public Logistics(String logisticsTime, String logisticsTitle, String logisticsDetails, int logisticsIcon, int logisticsArrows) {
        this.logisticsTime = logisticsTime;
        this.logisticsTitle = logisticsTitle;
        this.logisticsDetails = logisticsDetails;
        this.logisticsIcon = logisticsIcon;
        this.logisticsArrows = logisticsArrows;
    }

    public String getLogisticsTime() {
        return logisticsTime;
    }

    public void setLogisticsTime(String logisticsTime) {
        this.logisticsTime = logisticsTime;
    }

    public String getLogisticsTitle() {
        return logisticsTitle;
    }

    public void setLogisticsTitle(String logisticsTitle) {
        this.logisticsTitle = logisticsTitle;
    }

    public String getLogisticsDetails() {
        return logisticsDetails;
    }

    public void setLogisticsDetails(String logisticsDetails) {
        this.logisticsDetails = logisticsDetails;
    }

    public int getLogisticsIcon() {
        return logisticsIcon;
    }

    public void setLogisticsIcon(int logisticsIcon) {
        this.logisticsIcon = logisticsIcon;
    }

    public int getLogisticsArrows() {
        return logisticsArrows;
    }

    public void setLogisticsArrows(int logisticsArrows) {
        this.logisticsArrows = logisticsArrows;
    }
}
