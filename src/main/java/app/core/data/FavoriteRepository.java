/*
 * Keeps VOD favourites through a lazily created singleton, reading and writing the DramaFavorite
 * table of DbManager's database. Each lookup reads the whole table, newest first, and scans it for
 * the drama id, so find returns the newest matching row and delete removes only that row.
 */
package app.core.data;

import app.util.DbManager;

import com.lanvelor.model.DramaFavorite;

import java.util.List;

/**
 * VOD favourites in the DramaFavorite table of DbManager's database.
 */
public class FavoriteRepository {

    private static FavoriteRepository instance;

    public static synchronized FavoriteRepository getInstance() {
        if (instance == null) {
            instance = new FavoriteRepository();
        }
        return instance;
    }

    /**
     * Newest first.
     */
    public List<DramaFavorite> getAll() {
        return DbManager.getInstance().getDatabase().findAll(DramaFavorite.class, "date desc");
    }

    public DramaFavorite find(int dramaId) {
        for (DramaFavorite favorite : getAll()) {
            if (favorite.getDramaid() == dramaId) {
                return favorite;
            }
        }
        return null;
    }

    /**
     * Saves the object as given with no lookup first, unlike HistoryManager.save, so nothing here
     * stops a drama from being added twice.
     */
    public void add(DramaFavorite favorite) {
        DbManager.getInstance().getDatabase().save(favorite);
    }

    public void delete(int dramaId) {
        DramaFavorite favorite = find(dramaId);
        if (favorite != null) {
            DbManager.getInstance().getDatabase().delete(favorite);
        }
    }
}
