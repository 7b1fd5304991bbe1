/*
 * Read-only view of a movie file entry: numeric id, name, favourite flag and thumbnail path.
 */
package lg.uplusbox.controller.explorer;

public interface UBMsMovieFileInterface {
    public int getId();
    public String getName();
    public String getFavoriteYn();
    public String getThumbPath();
}
