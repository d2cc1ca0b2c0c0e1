/*
 * Every method and the Runnable handed to m forward their work to OmasStub.omasVoid, omasObject,
 * omasBoolean or omasInt, passing a numeric index and an Object array. The array starts with the
 * receiver. The static access$ methods take a c instance and cast the dispatcher's result to the
 * declared return type.
 */
package com.ixtavio.mobad.service.tasks;

import android.content.Context;

import com.omes.scorpion.OmasStub;
import com.ixtavio.cmn.i.m;
import com.ixtavio.mobad.service.c_2;

/**
 * 任务调度器
 * 方法体由 OmasStub 按编号分发到本地代码执行，字段名由本地代码按名称访问。
 */
public class c {
	private Context b;
	private boolean c = false;
	private int d = 0;
	private b e = new b();
	private m a = new m(c_2.a(), new Runnable() {
		@Override
		public void run() {
			// Here this is the anonymous Runnable, not the enclosing c, so the dispatched call
			// receives the Runnable itself.
			OmasStub.omasVoid(22, new Object[]{this});
		}
	});

	static Context access$5100(c c1) {
		return (Context) OmasStub.omasObject(29, new Object[]{c1});
	}

	static boolean access$5200(c c1) {
		return OmasStub.omasBoolean(30, new Object[]{c1});
	}

	static int access$5300(c c1) {
		return OmasStub.omasInt(31, new Object[]{c1});
	}

	static b access$5400(c c1) {
		return (b) OmasStub.omasObject(32, new Object[]{c1});
	}

	static m access$5500(c c1) {
		return (m) OmasStub.omasObject(33, new Object[]{c1});
	}

	public void a() {
		OmasStub.omasVoid(34, new Object[]{this});
	}

	/**
	 * The boolean and int are autoboxed into the argument array after this and the Context.
	 */
	public void a(Context context, boolean z, int i) {
		OmasStub.omasVoid(35, new Object[]{this, context, z, i});
	}
}
