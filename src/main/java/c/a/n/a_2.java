package c.a.n;

import io.reactivex.Scheduler;
import io.reactivex.internal.schedulers.ComputationScheduler;
import io.reactivex.internal.schedulers.IoScheduler;
import io.reactivex.internal.schedulers.NewThreadScheduler;
import io.reactivex.internal.schedulers.SingleScheduler;
import io.reactivex.internal.schedulers.TrampolineScheduler;
import io.reactivex.plugins.RxJavaPlugins;

import java.util.concurrent.Callable;

// 懒加载
public final class a_2 {

    static final Scheduler a;

    static {

        RxJavaPlugins.initSingleScheduler(new h());

        RxJavaPlugins.initComputationScheduler(new b_2());

        a = RxJavaPlugins.initIoScheduler(new c_2());

        TrampolineScheduler.instance();

        RxJavaPlugins.initNewThreadScheduler(new f());
    }

    public static Scheduler a() {
        return RxJavaPlugins.onIoScheduler(a);
    }

    static final class f implements Callable<Scheduler> {
        @Override
        public Scheduler call() {
            return e.a;
        }
    }

    static final class h implements Callable<Scheduler> {
        @Override
        public Scheduler call() {
            return g.a;
        }
    }

    static final class b_2 implements Callable<Scheduler> {
        @Override
        public Scheduler call() {
            return a_3.a;
        }
    }

    static final class c_2 implements Callable<Scheduler> {
        @Override
        public Scheduler call() {
            return d.a;
        }
    }

    static final class a_3 {

        static final Scheduler a = new ComputationScheduler();

    }

    static final class d {

        static final Scheduler a = new IoScheduler();

    }

    static final class e {

        static final Scheduler a = new NewThreadScheduler();

    }

    static final class g {

        static final Scheduler a = new SingleScheduler();

    }
}
