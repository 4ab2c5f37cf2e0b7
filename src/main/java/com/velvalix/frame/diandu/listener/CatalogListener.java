/*
 * Callbacks for a catalogue list: a refresh request, the loaded list, and a single selected entry.
 */
package com.velvalix.frame.diandu.listener;

import com.velvalix.frame.diandu.bean.Catalog;

import java.util.List;

public interface CatalogListener {
    void onRefresh();

    void onCatalogsLoaded(List<Catalog> catalogs);

    void onCatalogSelected(Catalog catalog);
}
