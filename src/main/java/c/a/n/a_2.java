package c.a.n;

import c.a.l.g.j;
import c.a.l.g.k;

import java.util.concurrent.Callable;

// 懒加载
public final class a_2 {

    static final c.a.h a;

    static {

        c.a.m.a_2.h(new h());

        c.a.m.a_2.e(new b_2());

        a = c.a.m.a_2.f(new c_2());

        k.d();

        c.a.m.a_2.g(new f());
    }

    public static c.a.h a() {
        return c.a.m.a_2.l(a);
    }

    static final class f implements Callable<c.a.h> {
        @Override
        public c.a.h call() {
            return e.a;
        }
    }

    static final class h implements Callable<c.a.h> {
        @Override
        public c.a.h call() {
            return g.a;
        }
    }

    static final class b_2 implements Callable<c.a.h> {
        @Override
        public c.a.h call() {
            return a_3.a;
        }
    }

    static final class c_2 implements Callable<c.a.h> {
        @Override
        public c.a.h call() {
            return d.a;
        }
    }

    static final class a_3 {

        static final c.a.h a = new c.a.l.g.b_2();

    }

    static final class d {

        static final c.a.h a = new c.a.l.g.c_2();

    }

    static final class e {

        static final c.a.h a = new c.a.l.g.d();

    }

    static final class g {

        static final c.a.h a = new j();

    }
}
