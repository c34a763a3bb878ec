/*
 * Search-screen model that reuses Spot13ModelBase's navigation and loading unchanged.
 */
package com.zenbefen.android.factory.mvp.model;

public class Spot13ModelSearch extends Spot13ModelBase implements ISpot13ModelSearch {

}
