package com.belvitia.app.garden.model;

/**
 * Empty type with no fields or behaviour.
 */
public class MyCollectionModel {
}
