// Stand-in for the packer runtime: its native dispatcher is not available, so every call returns its type's default.
package com.omes.scorpion;

public class OmasStub {
	public static void omasVoid(int id, Object[] args) {
	}

	public static Object omasObject(int id, Object[] args) {
		return null;
	}

	public static boolean omasBoolean(int id, Object[] args) {
		return false;
	}

	public static int omasInt(int id, Object[] args) {
		return 0;
	}
}
