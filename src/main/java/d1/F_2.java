package d1;

import O0.B_2;
import O0.t_2;

import W0.u1_2;

import android.os.Looper;

import l1.u_2;

import w4.w_2;

/** Provides one period that loads data from a {@link t_2.h_2}. */
public final class F_2 extends d1.a_2
    implements E_2.c_2 {

  /** Factory for creating {@link F_2}s from a {@link T0.d_2.a_2}. */
  public static final class b_2 implements r_2.a_2 {

    private final T0.d_2.a_2 dataSourceFactory;
    private z_2.a_2 extractorFactory;
    private w_2<i1.a_2> drmEventDispatcher;
    private int continueLoadingCheckIntervalBytes;
    private Z0.k_2 drmProvider;
    private boolean allowChunklessPreparation;
    private androidx.media3.exoplayer.upstream.b_2 loadErrorHandlingPolicy;

    /**
     * Creates a new factory for {@link F_2}s, using the extractors provided by
     * {@link l1.l_2}.
     *
     * @param dataSourceFactory A factory for {@link T0.d_2} instances that will be used to read the
     *     data.
     */
    public b_2(T0.d_2.a_2 dataSourceFactory) {
      this(dataSourceFactory, new l1.l_2());
    }

    /**
     * Creates a new factory for {@link F_2}s.
     *
     * @param dataSourceFactory A factory for {@link T0.d_2} instances that will be used to read the
     *     data.
     * @param extractorsFactory A factory for extractors used to extract media from its container.
     */
    public b_2(T0.d_2.a_2 dataSourceFactory, u_2 extractorsFactory) {
      this(dataSourceFactory, playerId -> createExtractorFactory(extractorsFactory, playerId));
    }

    /**
     * Creates a new factory for {@link F_2}s.
     *
     * @param dataSourceFactory A factory for {@link T0.d_2} instances that will be used to read the
     *     data.
     * @param extractorFactory A extractor factory for extractors used to extract media from its
     *     container.
     */
    public b_2(T0.d_2.a_2 dataSourceFactory, z_2.a_2 extractorFactory) {
      this(
          dataSourceFactory,
          extractorFactory,
          new androidx.media3.exoplayer.drm.g_2(),
          new androidx.media3.exoplayer.upstream.a_2(),
          DEFAULT_LOADING_CHECK_INTERVAL_BYTES);
    }

    /**
     * Creates a new factory for {@link F_2}s.
     *
     * @param dataSourceFactory A factory for {@link T0.d_2} instances that will be used to
     *     read the data.
     * @param extractorFactory A factory for {@link z_2} instances that will be used
     *     to extract media from its container.
     * @param drmProvider The {@link Z0.k_2} to use for the {@link F_2}.
     * @param loadErrorHandlingPolicy The {@link androidx.media3.exoplayer.upstream.b_2} to use for
     *     the {@link F_2}.
     * @param continueLoadingCheckIntervalBytes The number of bytes that should be loaded between
     *     checks whether loading should continue.
     */
    public b_2(
        T0.d_2.a_2 dataSourceFactory,
        z_2.a_2 extractorFactory,
        Z0.k_2 drmProvider,
        androidx.media3.exoplayer.upstream.b_2 loadErrorHandlingPolicy,
        int continueLoadingCheckIntervalBytes) {
      this.dataSourceFactory = dataSourceFactory;
      this.extractorFactory = extractorFactory;
      this.drmProvider = drmProvider;
      this.loadErrorHandlingPolicy = loadErrorHandlingPolicy;
      this.continueLoadingCheckIntervalBytes = continueLoadingCheckIntervalBytes;
    }

    private static z_2 createExtractorFactory(
        u_2 extractorsFactory, u1_2 playerId) {
      return new d1.c_2(extractorsFactory);
    }

    public F_2 b(t_2 mediaItem) {
      R0.a_2.e(mediaItem.b);
      // A new F_2 per item, with drmProvider asked for a session manager for that item.
      return new F_2(
          mediaItem,
          dataSourceFactory,
          extractorFactory,
          drmProvider.a(mediaItem),
          loadErrorHandlingPolicy,
          continueLoadingCheckIntervalBytes,
          allowChunklessPreparation,
          drmEventDispatcher);
    }

  }

  /**
   * 1024 * 1024 = 1,048,576 bytes loaded between checks.
   */
  private static final int DEFAULT_LOADING_CHECK_INTERVAL_BYTES = 1024 * 1024;

  private final T0.d_2.a_2 dataSourceFactory;
  private final z_2.a_2 extractorFactory;
  private final androidx.media3.exoplayer.drm.i_2 drmSessionManager;
  private final androidx.media3.exoplayer.upstream.b_2 loadErrorHandlingPolicy;
  private final int continueLoadingCheckIntervalBytes;
  private final w_2<i1.a_2> drmEventDispatcher;

  private final boolean allowChunklessPreparation;

  private boolean isLive;
  private boolean isDynamic;
  private long durationUs;
  private T0.o_2 transferListener;
  private t_2 mediaItem;
  private boolean isPlaceholderTimeline;


  private t_2.h_2 getLocalConfiguration() {
    return R0.a_2.e(g().b);
  }

  private void refreshSourceInfo() {
    // Uses the current duration, the live and dynamic flags and whatever item g() returns now.
    B_2 timeline =
        new N_2(
            durationUs, isLive, false, isDynamic, null, g());

    // Until f() reports real values, every period and window taken from the timeline is returned
    // with f and k set to true.
    if (isPlaceholderTimeline) {
      timeline =
          new k_2(timeline) {
            @Override
            public B_2.b_2 g(
                int periodIndex, B_2.b_2 period, boolean setIds) {
              super.g(periodIndex, period, setIds);
              period.f = true;
              return period;
            }

            @Override
            public B_2.c_2 o(
                int windowIndex, B_2.c_2 window, long defaultPositionProjectionUs) {
              super.o(windowIndex, window, defaultPositionProjectionUs);
              window.k = true;
              return window;
            }
          };
    }
    z(timeline);
  }

  @Override
  protected void A() {
    drmSessionManager.a();
  }


  @Override
  public q_2 b(r_2.b_2 id, h1.b_2 allocator, long startPositionUs) {
    T0.d_2 dataSource = dataSourceFactory.a();
    // Set only once y() has run; every period gets its own data source, so the listener is
    // attached per period.
    if (transferListener != null) {
      dataSource.l(transferListener);
    }
    t_2.h_2 localConfiguration = getLocalConfiguration();
    // localConfiguration is read from the current media item, so an item set through p() applies
    // only to periods created afterwards.
    return new E_2(
        localConfiguration.a,
        dataSource,
        extractorFactory.a(w()),
        drmSessionManager,
        r(id),
        loadErrorHandlingPolicy,
        t(id),
        this,
        allocator,
        localConfiguration.e,
        continueLoadingCheckIntervalBytes,
        allowChunklessPreparation,
        R0.J_2.P0(localConfiguration.i),
        drmEventDispatcher != null ? drmEventDispatcher.get() : null);

  }


  /**
   * Accepts only periods created by b(); any other type fails the cast to E_2.
   */
  @Override
  public void h(q_2 mediaPeriod) {
    ((E_2) mediaPeriod).h0();

  }

  @Override
  public void j() {
    // Do nothing.
  }

  @Override
  public void f(long durationUs, boolean isLive, boolean isDynamic) {
    // If we already have the duration from a previous source info refresh, use it.
    durationUs = durationUs == -9223372036854775807L ? this.durationUs : durationUs;
    // The first call always refreshes because the timeline starts as a placeholder; later calls
    // with unchanged values do nothing.
    if (!isPlaceholderTimeline
        && this.durationUs == durationUs
        && this.isLive == isLive
        && this.isDynamic == isDynamic) {
      return;
    }
    this.durationUs = durationUs;
    this.isLive = isLive;
    this.isDynamic = isDynamic;
    // From here on, timelines are built without the placeholder wrapper.
    isPlaceholderTimeline = false;
    refreshSourceInfo();
  }

  @Override
  protected void y(T0.o_2 mediaTransferListener) {
    // Stored before refreshSourceInfo so that periods created later can attach it.
    transferListener = mediaTransferListener;
    // Uses the calling thread's Looper; Looper.myLooper() is null on a thread that has none.
    drmSessionManager.e(R0.a_2.e(Looper.myLooper()), w());
    drmSessionManager.i();

    // Publishes the placeholder timeline right away, before any duration is known.
    refreshSourceInfo();
  }

  @Override
  public synchronized t_2 g() {
    return mediaItem;
  }

  private F_2(
      t_2 mediaItem,
      T0.d_2.a_2 dataSourceFactory,
      z_2.a_2 extractorFactory,
      androidx.media3.exoplayer.drm.i_2 drmSessionManager,
      androidx.media3.exoplayer.upstream.b_2 loadErrorHandlingPolicy,
      int continueLoadingCheckIntervalBytes,
      boolean allowChunklessPreparation,
      w_2<i1.a_2> drmEventDispatcher) {
    this.mediaItem = mediaItem;
    this.dataSourceFactory = dataSourceFactory;
    this.extractorFactory = extractorFactory;
    this.drmSessionManager = drmSessionManager;
    this.loadErrorHandlingPolicy = loadErrorHandlingPolicy;
    this.continueLoadingCheckIntervalBytes = continueLoadingCheckIntervalBytes;
    this.allowChunklessPreparation = allowChunklessPreparation;
    isPlaceholderTimeline = true;
    // f() keeps the stored duration when it is handed this same value.
    durationUs = -9223372036854775807L;
    this.drmEventDispatcher = drmEventDispatcher;
  }

  @Override
  public synchronized void p(t_2 mediaItem) {
    this.mediaItem = mediaItem;
  }
}
