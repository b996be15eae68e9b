/*
 * Holds 72 named int ids, dimenId1 through dimenId72, in public static fields that are not final.
 * Readers fetch the current value at run time, and a write from any class is seen by every later
 * read.
 */
package app.resources;

/**
 * Abstract, so it cannot be created with new; every member is static.
 */
public abstract class DimenIds {
	/**
	 * The first run rises from dimenId1 = 2131165676 to dimenId26 = 2131166081. Field number and
	 * value agree in order only within a run.
	 */
	public static int dimenId1 = 2131165676;
	public static int dimenId2 = 2131165858;
	public static int dimenId3 = 2131165865;
	public static int dimenId4 = 2131165868;
	public static int dimenId5 = 2131166002;
	public static int dimenId6 = 2131166003;
	public static int dimenId7 = 2131166004;
	public static int dimenId8 = 2131166010;
	public static int dimenId9 = 2131166013;
	public static int dimenId10 = 2131166018;
	public static int dimenId11 = 2131166019;
	public static int dimenId12 = 2131166020;
	public static int dimenId13 = 2131166021;
	public static int dimenId14 = 2131166022;
	public static int dimenId15 = 2131166023;
	public static int dimenId16 = 2131166024;
	public static int dimenId17 = 2131166025;
	public static int dimenId18 = 2131166026;
	public static int dimenId19 = 2131166027;
	public static int dimenId20 = 2131166032;
	public static int dimenId21 = 2131166033;
	public static int dimenId22 = 2131166039;
	public static int dimenId23 = 2131166040;
	public static int dimenId24 = 2131166042;
	public static int dimenId25 = 2131166080;
	public static int dimenId26 = 2131166081;
	/**
	 * From here to dimenId66 two sequences alternate. Odd-numbered fields continue a low run
	 * starting at 2131165281, and even-numbered fields continue a high run starting at dimenId28 =
	 * 2131166083.
	 */
	public static int dimenId27 = 2131165281;
	public static int dimenId28 = 2131166083;
	public static int dimenId29 = 2131165282;
	public static int dimenId30 = 2131166087;
	public static int dimenId31 = 2131165283;
	public static int dimenId32 = 2131166088;
	public static int dimenId33 = 2131165284;
	public static int dimenId34 = 2131166089;
	public static int dimenId35 = 2131165285;
	public static int dimenId36 = 2131166101;
	public static int dimenId37 = 2131165290;
	public static int dimenId38 = 2131166102;
	public static int dimenId39 = 2131165291;
	public static int dimenId40 = 2131166103;
	public static int dimenId41 = 2131165293;
	public static int dimenId42 = 2131166104;
	public static int dimenId43 = 2131165295;
	public static int dimenId44 = 2131166105;
	public static int dimenId45 = 2131165298;
	public static int dimenId46 = 2131166126;
	public static int dimenId47 = 2131165308;
	public static int dimenId48 = 2131166128;
	public static int dimenId49 = 2131165323;
	public static int dimenId50 = 2131166157;
	public static int dimenId51 = 2131165324;
	public static int dimenId52 = 2131166158;
	public static int dimenId53 = 2131165330;
	public static int dimenId54 = 2131166159;
	public static int dimenId55 = 2131165399;
	public static int dimenId56 = 2131166191;
	public static int dimenId57 = 2131165400;
	public static int dimenId58 = 2131166204;
	public static int dimenId59 = 2131165403;
	public static int dimenId60 = 2131166217;
	public static int dimenId61 = 2131165404;
	public static int dimenId62 = 2131166218;
	public static int dimenId63 = 2131165405;
	public static int dimenId64 = 2131166219;
	public static int dimenId65 = 2131165408;
	public static int dimenId66 = 2131166220;
	/**
	 * From dimenId67 = 2131165412 only the low run continues, ending at dimenId72 = 2131165470,
	 * which is still below dimenId1. The largest value, 2131166220 in dimenId66, is not in the
	 * last field.
	 */
	public static int dimenId67 = 2131165412;
	public static int dimenId68 = 2131165414;
	public static int dimenId69 = 2131165465;
	public static int dimenId70 = 2131165467;
	public static int dimenId71 = 2131165469;
	public static int dimenId72 = 2131165470;
}
