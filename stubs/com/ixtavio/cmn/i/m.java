// Stand-in for a class packed by the packer runtime: only its constructor's shape is known.
package com.ixtavio.cmn.i;

public class m {
	public m(Object o, Runnable runnable) {
	}
}
