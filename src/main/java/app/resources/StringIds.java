/*
 * Twenty-two named int ids in non-final public static fields, so each read fetches the current
 * value at run time.
 */
package app.resources;

public abstract class StringIds {
	/**
	 * Values rise strictly with the field number, from stringId1 = 2131558435 to stringId22 =
	 * 2131558517. There are gaps along the way, such as 2131558436 to 2131558447 between stringId2
	 * and stringId3.
	 */
	public static int stringId1 = 2131558435;
	public static int stringId2 = 2131558436;
	public static int stringId3 = 2131558447;
	public static int stringId4 = 2131558448;
	public static int stringId5 = 2131558449;
	public static int stringId6 = 2131558470;
	public static int stringId7 = 2131558471;
	public static int stringId8 = 2131558478;
	public static int stringId9 = 2131558479;
	public static int stringId10 = 2131558480;
	public static int stringId11 = 2131558482;
	public static int stringId12 = 2131558483;
	public static int stringId13 = 2131558484;
	public static int stringId14 = 2131558501;
	public static int stringId15 = 2131558502;
	public static int stringId16 = 2131558503;
	public static int stringId17 = 2131558505;
	public static int stringId18 = 2131558507;
	public static int stringId19 = 2131558510;
	public static int stringId20 = 2131558511;
	public static int stringId21 = 2131558516;
	public static int stringId22 = 2131558517;
}
