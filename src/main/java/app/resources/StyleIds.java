/*
 * Thirty-two named int ids in non-final public static fields. Reads happen at run time, and a
 * write from any class is seen by every later reader.
 */
package app.resources;

public abstract class StyleIds {
	/**
	 * styleId1 to styleId6 hold the highest values, 2131951988 up to 2131952026, so declaration
	 * order is not numeric order.
	 */
	public static int styleId1 = 2131951988;
	public static int styleId2 = 2131951989;
	public static int styleId3 = 2131951990;
	public static int styleId4 = 2131951991;
	public static int styleId5 = 2131952006;
	public static int styleId6 = 2131952026;
	/**
	 * From styleId7 = 2131951650 the values rise again up to styleId32 = 2131951987, which is one
	 * below styleId1.
	 */
	public static int styleId7 = 2131951650;
	public static int styleId8 = 2131951651;
	public static int styleId9 = 2131951652;
	public static int styleId10 = 2131951698;
	public static int styleId11 = 2131951699;
	public static int styleId12 = 2131951700;
	public static int styleId13 = 2131951701;
	public static int styleId14 = 2131951714;
	public static int styleId15 = 2131951786;
	public static int styleId16 = 2131951814;
	public static int styleId17 = 2131951817;
	public static int styleId18 = 2131951936;
	public static int styleId19 = 2131951947;
	public static int styleId20 = 2131951948;
	public static int styleId21 = 2131951949;
	public static int styleId22 = 2131951950;
	public static int styleId23 = 2131951951;
	public static int styleId24 = 2131951952;
	public static int styleId25 = 2131951963;
	public static int styleId26 = 2131951964;
	public static int styleId27 = 2131951969;
	public static int styleId28 = 2131951970;
	public static int styleId29 = 2131951978;
	public static int styleId30 = 2131951985;
	public static int styleId31 = 2131951986;
	public static int styleId32 = 2131951987;
}
