package observers;

import io.reactivex.rxjava3.observers.DisposableObserver;

/** An observer of a stream's results that can be added to a composite and disposed. */
public abstract class ResultObserver<T> extends DisposableObserver<T> {
}
