/*
 * Holds 96 named int ids, attrId1 through attrId96 with no gaps in the numbering, in public static
 * fields that are not final. Because they are not final, each read fetches the field's current
 * value at run time instead of a constant copied into the caller, and a write from any class
 * changes what every later reader sees. Values are assigned when the class is first initialized.
 */
package app.resources;

/**
 * Abstract, so it cannot be created with new; every member is static and is read as
 * AttrIds.attrId1 and so on.
 */
public abstract class AttrIds {
	/**
	 * Declaration order is not numeric order, because two rising runs are interleaved: attrId1 =
	 * 2130968879 is followed by attrId2 = 2130969563 and then attrId3 = 2130968880. Look a value
	 * up by its field name, not by its position.
	 */
	public static int attrId1 = 2130968879;
	public static int attrId2 = 2130969563;
	public static int attrId3 = 2130968880;
	public static int attrId4 = 2130969565;
	public static int attrId5 = 2130968881;
	public static int attrId6 = 2130969566;
	public static int attrId7 = 2130968882;
	public static int attrId8 = 2130969569;
	public static int attrId9 = 2130968883;
	public static int attrId10 = 2130969585;
	public static int attrId11 = 2130968884;
	public static int attrId12 = 2130969602;
	public static int attrId13 = 2130968886;
	public static int attrId14 = 2130969745;
	public static int attrId15 = 2130968888;
	public static int attrId16 = 2130969756;
	public static int attrId17 = 2130968889;
	public static int attrId18 = 2130969803;
	public static int attrId19 = 2130968890;
	public static int attrId20 = 2130969838;
	public static int attrId21 = 2130968892;
	public static int attrId22 = 2130969839;
	public static int attrId23 = 2130968893;
	public static int attrId24 = 2130969841;
	public static int attrId25 = 2130968894;
	public static int attrId26 = 2130969842;
	public static int attrId27 = 2130968895;
	public static int attrId28 = 2130969843;
	public static int attrId29 = 2130968896;
	public static int attrId30 = 2130969844;
	public static int attrId31 = 2130968898;
	public static int attrId32 = 2130969949;
	public static int attrId33 = 2130968899;
	public static int attrId34 = 2130969983;
	public static int attrId35 = 2130968900;
	public static int attrId36 = 2130970121;
	/**
	 * From attrId37 to attrId43 the values are consecutive, 2130968901 through 2130968907, but
	 * attrId44 jumps by two to 2130968909. A neighbour's value plus one is therefore not a
	 * reliable way to derive a field.
	 */
	public static int attrId37 = 2130968901;
	public static int attrId38 = 2130968902;
	public static int attrId39 = 2130968903;
	public static int attrId40 = 2130968904;
	public static int attrId41 = 2130968905;
	public static int attrId42 = 2130968906;
	public static int attrId43 = 2130968907;
	public static int attrId44 = 2130968909;
	/**
	 * attrId45 = 2130968641 is lower than every earlier value and starts a new low run. That run
	 * now alternates with the one that continues at attrId46 = 2130968910.
	 */
	public static int attrId45 = 2130968641;
	public static int attrId46 = 2130968910;
	public static int attrId47 = 2130968683;
	public static int attrId48 = 2130968911;
	public static int attrId49 = 2130968721;
	public static int attrId50 = 2130968912;
	public static int attrId51 = 2130968722;
	public static int attrId52 = 2130968967;
	public static int attrId53 = 2130968723;
	public static int attrId54 = 2130969088;
	public static int attrId55 = 2130968724;
	public static int attrId56 = 2130969089;
	public static int attrId57 = 2130968810;
	public static int attrId58 = 2130969090;
	public static int attrId59 = 2130968844;
	public static int attrId60 = 2130969095;
	public static int attrId61 = 2130968845;
	public static int attrId62 = 2130969305;
	public static int attrId63 = 2130968846;
	public static int attrId64 = 2130969306;
	public static int attrId65 = 2130968847;
	public static int attrId66 = 2130969322;
	public static int attrId67 = 2130968860;
	public static int attrId68 = 2130969467;
	public static int attrId69 = 2130968861;
	public static int attrId70 = 2130969468;
	public static int attrId71 = 2130968865;
	public static int attrId72 = 2130969482;
	public static int attrId73 = 2130968866;
	public static int attrId74 = 2130969490;
	public static int attrId75 = 2130968867;
	public static int attrId76 = 2130969493;
	public static int attrId77 = 2130968868;
	public static int attrId78 = 2130969503;
	public static int attrId79 = 2130968869;
	public static int attrId80 = 2130969510;
	public static int attrId81 = 2130968870;
	public static int attrId82 = 2130969533;
	public static int attrId83 = 2130968872;
	public static int attrId84 = 2130969547;
	public static int attrId85 = 2130968873;
	public static int attrId86 = 2130969551;
	public static int attrId87 = 2130968874;
	public static int attrId88 = 2130969553;
	public static int attrId89 = 2130968875;
	public static int attrId90 = 2130969555;
	public static int attrId91 = 2130968876;
	public static int attrId92 = 2130969556;
	public static int attrId93 = 2130968877;
	public static int attrId94 = 2130969557;
	public static int attrId95 = 2130968878;
	/**
	 * The last two values sit one below the first two: attrId95 = 2130968878 against attrId1 =
	 * 2130968879, and attrId96 = 2130969562 against attrId2 = 2130969563.
	 */
	public static int attrId96 = 2130969562;
}
