/*
 * Declares an empty type with no fields or methods of its own.
 */
package com.belvitia.app.garden.model;

public class LogisticsModel {
}
