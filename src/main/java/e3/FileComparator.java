package e3;

import java.io.File;
import java.util.Comparator;

/**
 * Kind 4: orders the saved reports by their last change, oldest first. The reports list reverses
 * the sorted array, so it shows the newest report first.
 */
public final class FileComparator implements Comparator<File> {
    public final int kind;

    public FileComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(File first, File second) {
        return Long.compare(first.lastModified(), second.lastModified());
    }
}
