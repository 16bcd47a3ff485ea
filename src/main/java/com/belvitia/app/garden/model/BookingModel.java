package com.belvitia.app.garden.model;

import java.io.Serializable;

/**
 * One goods entry of a booking order (BookingOrderModel.goodsJsonList).
 */
public class BookingModel implements Serializable {
}
