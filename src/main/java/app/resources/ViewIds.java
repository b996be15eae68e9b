/*
 * Fifty-six named int ids, viewId1 to viewId56, in public static fields that are not final. Each
 * read gets the current value at run time, and a write from any class affects every later reader.
 */
package app.resources;

public abstract class ViewIds {
	/**
	 * viewId1 to viewId3 are consecutive, 2131362205 to 2131362207, and the run keeps rising to
	 * viewId26 = 2131362418.
	 */
	public static int viewId1 = 2131362205;
	public static int viewId2 = 2131362206;
	public static int viewId3 = 2131362207;
	public static int viewId4 = 2131362210;
	public static int viewId5 = 2131362217;
	public static int viewId6 = 2131362219;
	public static int viewId7 = 2131362223;
	public static int viewId8 = 2131362226;
	public static int viewId9 = 2131362227;
	public static int viewId10 = 2131362228;
	public static int viewId11 = 2131362229;
	public static int viewId12 = 2131362230;
	public static int viewId13 = 2131362231;
	public static int viewId14 = 2131362232;
	public static int viewId15 = 2131362233;
	public static int viewId16 = 2131362235;
	public static int viewId17 = 2131362342;
	public static int viewId18 = 2131362353;
	public static int viewId19 = 2131362354;
	public static int viewId20 = 2131362411;
	public static int viewId21 = 2131362412;
	public static int viewId22 = 2131362414;
	public static int viewId23 = 2131362415;
	public static int viewId24 = 2131362416;
	public static int viewId25 = 2131362417;
	public static int viewId26 = 2131362418;
	/**
	 * From viewId27 to viewId34 a low run starting at 2131361933 alternates with the high run. The
	 * high run ends at viewId34 = 2131362454, the largest value.
	 */
	public static int viewId27 = 2131361933;
	public static int viewId28 = 2131362419;
	public static int viewId29 = 2131361944;
	public static int viewId30 = 2131362431;
	public static int viewId31 = 2131361946;
	public static int viewId32 = 2131362445;
	public static int viewId33 = 2131361956;
	public static int viewId34 = 2131362454;
	/**
	 * From viewId35 = 2131361959 only the low run continues, rising to viewId56 = 2131362204,
	 * which is one below viewId1.
	 */
	public static int viewId35 = 2131361959;
	public static int viewId36 = 2131361964;
	public static int viewId37 = 2131361981;
	public static int viewId38 = 2131361983;
	public static int viewId39 = 2131361984;
	public static int viewId40 = 2131362104;
	public static int viewId41 = 2131362138;
	public static int viewId42 = 2131362171;
	public static int viewId43 = 2131362172;
	public static int viewId44 = 2131362173;
	public static int viewId45 = 2131362176;
	public static int viewId46 = 2131362178;
	public static int viewId47 = 2131362179;
	public static int viewId48 = 2131362181;
	public static int viewId49 = 2131362188;
	public static int viewId50 = 2131362196;
	public static int viewId51 = 2131362198;
	public static int viewId52 = 2131362199;
	public static int viewId53 = 2131362200;
	public static int viewId54 = 2131362201;
	public static int viewId55 = 2131362203;
	public static int viewId56 = 2131362204;
}
