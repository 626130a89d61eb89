/*
 * Keeps one watch-history row per drama through a lazily created singleton, in the DramaHistory
 * table of DbManager's database. getHistory reads the whole table, newest first, and scans it for
 * the drama id. save uses that lookup to choose between inserting and updating, and delete uses it
 * to find the row to remove.
 */
package app.core.data;

import app.util.DbManager;

import com.lanvelor.model.DramaHistory;

import java.util.List;

/**
 * Watch history in the DramaHistory table of DbManager's database, one row per drama.
 */
public class HistoryManager {

    private static HistoryManager instance;

    public static synchronized HistoryManager getInstance() {
        if (instance == null) {
            instance = new HistoryManager();
        }
        return instance;
    }

    /**
     * Newest first.
     */
    public List<DramaHistory> getAll() {
        return DbManager.getInstance().getDatabase().findAll(DramaHistory.class, "date desc");
    }

    public DramaHistory getHistory(int dramaId) {
        // Every call reads and walks the full table, so the cost of save and delete grows with the
        // size of the history.
        for (DramaHistory history : getAll()) {
            if (history.getDramaid() == dramaId) {
                return history;
            }
        }
        return null;
    }

    /**
     * Replaces the drama's row if it has one.
     */
    public void save(DramaHistory history) {
        DramaHistory old = getHistory(history.getDramaid());
        if (old == null) {
            DbManager.getInstance().getDatabase().save(history);
        } else {
            // Copying the stored id onto the new object makes update write over that row rather
            // than add a second row for the same drama.
            history.setId(old.getId());
            DbManager.getInstance().getDatabase().update(history);
        }
    }

    public void delete(int dramaId) {
        DramaHistory history = getHistory(dramaId);
        if (history != null) {
            DbManager.getInstance().getDatabase().delete(history);
        }
    }
}
