// Stand-in for a class packed by the packer runtime: its body is not available, so a() returns null.
package com.ixtavio.mobad.service;

public class c_2 {
	public static Object a() {
		return null;
	}
}
