package app.adapter;

import com.commonsware.cwac.merge.MergeAdapter;

/**
 * One list of section header views and item adapters, shown in the order they are added.
 */
public class SectionListAdapter extends MergeAdapter {
}
