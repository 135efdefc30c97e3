/*
 * Base for a tab that lists device media in a grid, lets the user check and preview items, and
 * reports to its host. Subclasses supply the content URI, query selection, item layout and row
 * binding; this class builds the grid, loads rows through a loader with date filters taken from
 * its arguments, and keeps checked ids across recreation. Item URIs are the base URI plus the row
 * position, so the same scheme turns checked ids into URIs and a preview result back into a
 * position. Storage access is requested through a permission dispatcher, and refusal ends the host
 * activity.
 */
package com.sylavo.tfam.upload;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.sylavo.tfam.R;
import com.sylavo.tfam.apiservice.IntentFactory;
import permissions.PermissionUtils;
import com.sylavo.tfam.recyclerview.FammFastScroller;
import com.sylavo.tfam.recyclerview.GridItemDecoration;

import java.util.ArrayList;

import permissions.dispatcher.PermissionRequest;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

public abstract class UploadFragment extends Fragment
        implements LoaderManager.LoaderCallbacks<UploadCursor> {

    private UploadAdapter adapter;
    private Unbinder unbinder;
    /**
     * Set only when the host implements UploadListener; both adapter callbacks below check it for
     * null.
     */
    private UploadFragment.UploadListener listener;
    @BindView(R.id.recycler_view) protected RecyclerView recyclerView;
    @BindView(R.id.fast_scroller) FammFastScroller fastScroller;
    @BindView(R.id.empty_view) View emptyView;

    /**
     * Fills one media row from the cursor; the adapter calls this for each item row.
     */
    protected abstract void bindItem(UploadItemViewHolder holder, Cursor cursor);

    /**
     * String resource for header text, formatted with one argument.
     */
    protected abstract int getFormatResId();

    protected abstract boolean isSelectable();

    /**
     * Content URI that, extended by a row position, identifies each item.
     */
    protected abstract Uri getBaseUri();

    protected abstract String getSelection();

    protected abstract int getLayoutRes();

    @Override public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof UploadFragment.UploadListener) {
            listener = (UploadFragment.UploadListener) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_upload, container, false);
        unbinder = ButterKnife.bind(this, view);
        recyclerView.setHasFixedSize(true);
        // Header rows span the full width and items one column each, so with a span count of 3 a
        // header takes 3 and each item 1. The lookup reads adapter only when called, after it is
        // assigned below.
        final int spanCount = getResources().getInteger(R.integer.favorite_span_count);
        final GridLayoutManager layoutManager = new GridLayoutManager(container.getContext(), spanCount);
        final GridLayoutManager.SpanSizeLookup lookup = new GridLayoutManager.SpanSizeLookup() {
            @Override public int getSpanSize(int position) {
                return adapter.isHeader(position) ? spanCount : 1;
            }
        };
        // Caching span indexes avoids recomputing them on every layout; sizes here depend only on
        // the header check.
        lookup.setSpanIndexCacheEnabled(true);
        layoutManager.setSpanSizeLookup(lookup);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.a(new GridItemDecoration(getContext()));
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        adapter = new UploadAdapter(getLayoutRes(), isSelectable()) {
            @Override protected Uri getItemUri(int position) {
                // The position becomes the last path segment, for example the base URI plus '/7';
                // onPreviewResult parses it back.
                return Uri.withAppendedPath(getBaseUri(), String.valueOf(position));
            }

            @Override String formatHeader(String prefix, int position) {
                // Header text is the given prefix, a comma and the subclass format string filled
                // with the position.
                return prefix + ", " + UploadFragment.this.getString(getFormatResId(), position);
            }

            @Override void onBindItem(UploadItemViewHolder holder, Cursor cursor) {
                bindItem(holder, cursor);
            }

            // Forwards the value it receives to the host as this tab's checked count.
            @Override protected void onCheckedCountChanged(int position) {
                super.onCheckedCountChanged(position);
                if (listener != null) {
                    listener.onSelectionChanged(UploadFragment.this, position);
                }
            }

            @Override protected void onPreviewClicked(int position) {
                super.onPreviewClicked(position);
                if (listener != null) {
                    Uri uri = Uri.withAppendedPath(getBaseUri(), String.valueOf(position));
                    listener.onPreviewRequested(UploadFragment.this, uri);
                }
            }
        };
        // Checked ids saved in onSaveInstanceState are restored before the adapter is attached, so
        // the first bind already shows them.
        if (savedInstanceState != null) {
            ArrayList<Integer> ids = savedInstanceState.getIntegerArrayList("checked_ids");
            if (ids != null) {
                adapter.setCheckedIds(ids);
            }
        }
        recyclerView.setAdapter(adapter);
        fastScroller.setRecyclerView(recyclerView);
        return view;
    }

    @Override public void onDestroyView() {
        unbinder.unbind();
        super.onDestroyView();
    }

    @Override public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putIntegerArrayList("checked_ids", adapter.getCheckedIds());
    }

    /**
     * Copies the four date filters from the arguments into a new Bundle, each 0 when missing, and
     * starts the loader through the storage permission check; with no arguments the Bundle stays
     * empty.
     */
    @Override public void e(Bundle savedInstanceState) {
        super.e(savedInstanceState);
        Bundle data = new Bundle();
        if (getArguments() != null) {
            data.putLong("filter_date", getArguments().getLong("filter_date"));
            data.putLong("filter_date_latest", getArguments().getLong("filter_date_latest"));
            data.putLong("filter_date_start", getArguments().getLong("filter_date_start"));
            data.putLong("filter_date_end", getArguments().getLong("filter_date_end"));
        }
        UploadFragmentPermissionsDispatcher.startLoaderWithPermissionCheck(this, data);
    }

    @Override public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        UploadFragmentPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * Chooses the date window: start and end both above 0 give that range; else a latest date
     * above 0 is passed with 0; else the plain date filter is passed with 1. Missing keys read as
     * 0, so an empty Bundle ends in the last branch with 0 and 1, and -1 stays only when args is
     * null. For start 100 and end 200 the range loader is built even when a latest date is set.
     */
    @Override public Loader<UploadCursor> onCreateLoader(int id, Bundle args) {
        long latestDate = -1;
        long dateFilter = -1;
        long startDate = -1;
        long endDate = -1;
        if (args != null) {
            dateFilter = args.getLong("filter_date");
            latestDate = args.getLong("filter_date_latest");
            startDate = args.getLong("filter_date_start");
            endDate = args.getLong("filter_date_end");
        }
        if (startDate > 0 && endDate > 0) {
            return new UploadLoader(getContext(), getBaseUri(), getSelection(), null, startDate, endDate);
        }
        if (latestDate > 0) {
            return new UploadLoader(getContext(), getBaseUri(), getSelection(), null, latestDate, 0);
        }
        return new UploadLoader(getContext(), getBaseUri(), getSelection(), null, dateFilter, 1);
    }

    /**
     * The empty view changes only after the loader reports complete, so a partial load does not
     * flash it; a null or zero-row cursor then shows it.
     */
    @Override public void onLoadFinished(Loader<UploadCursor> loader, UploadCursor data) {
        adapter.swapCursor(data);
        boolean listener = ((UploadLoader) loader).isComplete();
        if (listener) {
            emptyView.setVisibility(data == null || data.getCount() <= 0 ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Drops the adapter's cursor so it stops reading a reset loader's data.
     */
    @Override public void onLoaderReset(Loader<UploadCursor> loader) {
        adapter.swapCursor(null);
    }

    /**
     * Each checked id becomes a URI the same way as item URIs, base plus the id as a path segment;
     * no checked ids give an empty list.
     */
    public ArrayList<Uri> getCheckedUris() {
        ArrayList<Uri> uris = new ArrayList<>();
        for (int id : adapter.getCheckedIds()) {
            uris.add(Uri.withAppendedPath(getBaseUri(), String.valueOf(id)));
        }
        return uris;
    }

    public int getCheckedCount() {
        return adapter.getCheckedCount();
    }

    /**
     * Parses the last path segment back to a position, so '.../42' gives 42, and selects that
     * item; a non-numeric segment is printed and ignored, and nothing happens before onCreateView
     * has built the adapter.
     */
    public void onPreviewResult(Uri uri) {
        if (adapter != null) {
            try {
                int position = Integer.valueOf(uri.getLastPathSegment());
                adapter.selectItem(getActivity(), position);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Hands loader id 0, the date Bundle and this fragment's callbacks to the loader manager.
     */
    void startLoader(Bundle data) {
        getLoaderManager().a(0, data, this);
    }

    void showRationaleForStorage(PermissionRequest request) {
        showRationaleDialog(request, PermissionUtils.getRationaleMessage(getActivity(), WRITE_EXTERNAL_STORAGE));
    }

    private void showRationaleDialog(final PermissionRequest request, String message) {
        new AlertDialog.Builder(getActivity())
                .b(message)
                .a(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface dialog, int which) {
                        request.proceed();
                    }
                })
                .b(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface dialog, int which) {
                        request.cancel();
                    }
                })
                .a(false)
                .c();
    }

    /**
     * Shows the denial message briefly, then finishes the host activity.
     */
    void onPermissionDenied() {
        final Activity activity = getActivity();
        Toast.makeText(activity, PermissionUtils.getDeniedMessage(activity, WRITE_EXTERNAL_STORAGE), Toast.LENGTH_SHORT).show();
        activity.finish();
    }

    void requestStoragePermission() {
        showSettingsDialog(PermissionUtils.getDeniedMessage(getActivity(), WRITE_EXTERNAL_STORAGE));
    }

    /**
     * With no settings intent the dialog only offers OK, which closes; otherwise the user may open
     * settings or cancel, and the host activity finishes after any button.
     */
    private void showSettingsDialog(String message) {
        final Activity activity = getActivity();
        final Intent intent = IntentFactory.createSettingsIntent(activity);
        if (intent == null) {
            new AlertDialog.Builder(activity)
                    .b(R.string.permission_not_found_settings)
                    .a(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override public void onClick(DialogInterface dialog, int which) {
                            activity.finish();
                        }
                    })
                    .a(false)
                    .c();
            return;
        }
        new AlertDialog.Builder(activity)
                .b(message)
                .a(R.string.action_give_permission, new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface dialog, int which) {
                        startActivity(intent);
                        activity.finish();
                    }
                })
                .b(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface dialog, int which) {
                        activity.finish();
                    }
                })
                .a(false)
                .c();
    }

    /**
     * Implemented by UploadActivity to hear about selection changes and preview requests from
     * either tab.
     */
    public interface UploadListener {

        void onSelectionChanged(UploadFragment from, int checkedCount);

        void onPreviewRequested(UploadFragment from, Uri uri);
    }
}
