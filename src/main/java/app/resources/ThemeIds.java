/*
 * Thirty-four named int ids in non-final public static fields, read by name at run time. Every
 * value is positive and fits in an int: the largest, themeId8 = 2132018455, is 15465192 below
 * Integer.MAX_VALUE.
 */
package app.resources;

public abstract class ThemeIds {
	/**
	 * themeId1 to themeId8 rise from 2132018379 to 2132018455.
	 */
	public static int themeId1 = 2132018379;
	public static int themeId2 = 2132018380;
	public static int themeId3 = 2132018383;
	public static int themeId4 = 2132018387;
	public static int themeId5 = 2132018388;
	public static int themeId6 = 2132018412;
	public static int themeId7 = 2132018447;
	public static int themeId8 = 2132018455;
	/**
	 * themeId9 = 2132017519 is the smallest value. From here the values rise to themeId34 =
	 * 2132018369, which is ten below themeId1.
	 */
	public static int themeId9 = 2132017519;
	public static int themeId10 = 2132017599;
	public static int themeId11 = 2132017705;
	public static int themeId12 = 2132017776;
	public static int themeId13 = 2132017782;
	public static int themeId14 = 2132017833;
	public static int themeId15 = 2132017839;
	public static int themeId16 = 2132017845;
	public static int themeId17 = 2132017853;
	public static int themeId18 = 2132017855;
	public static int themeId19 = 2132017859;
	public static int themeId20 = 2132017861;
	public static int themeId21 = 2132017867;
	public static int themeId22 = 2132018123;
	public static int themeId23 = 2132018124;
	public static int themeId24 = 2132018125;
	public static int themeId25 = 2132018126;
	public static int themeId26 = 2132018132;
	public static int themeId27 = 2132018133;
	public static int themeId28 = 2132018150;
	public static int themeId29 = 2132018247;
	public static int themeId30 = 2132018300;
	public static int themeId31 = 2132018346;
	public static int themeId32 = 2132018347;
	public static int themeId33 = 2132018355;
	public static int themeId34 = 2132018369;
}
