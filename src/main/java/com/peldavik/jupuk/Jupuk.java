/*
 * Holds the process-wide state of a file picker: the selected media paths and document paths, a
 * shared count bounded by maxCount, display flags, the document types offered and the theme
 * colours. init must run before getInstance, which otherwise throws; the constructor initialises
 * Nirmana and loads default colours that package-private setters can replace. add, addAndDone and
 * remove keep currentCount in step with both lists and report changes to one registered
 * JupukManagerListener, which JupukActivity sets to itself.
 */
package com.peldavik.jupuk;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.peldavik.jupuk.model.BaseFile;
import com.peldavik.jupuk.model.FileType;
import com.peldavik.nirmana.Nirmana;

import java.util.ArrayList;

public class Jupuk {
    /**
     * Set by the first init call and held in a static field; any later init call leaves the
     * existing instance and its setup unchanged.
     */
    private static Jupuk instance;

    private ArrayList<String> mediaFiles;
    private ArrayList<String> docFiles;
    private ArrayList<FileType> fileTypes;

    /**
     * Caps the combined number of media and document selections, since currentCount counts both
     * lists together.
     */
    private int maxCount = 9;
    private int currentCount;
    private boolean showVideos;
    private boolean showGif;
    private boolean showFolderView = true;

    private int colorPrimary;
    private int colorPrimaryDark;
    private int colorAccent;

    private boolean docSupport = true;

    private boolean enableOrientation = false;

    private JupukManagerListener pickerManagerListener;

    /*
     * MANAGER AREA
     * */

    private Jupuk(Context context) {
        Nirmana.init(context);

        this.mediaFiles = new ArrayList<>();
        this.docFiles = new ArrayList<>();
        this.fileTypes = new ArrayList<>();

        this.colorPrimary = ContextCompat.getColor(context, R.color.jupuk_primary);
        this.colorPrimaryDark = ContextCompat.getColor(context, R.color.jupuk_primary_dark);
        this.colorAccent = ContextCompat.getColor(context, R.color.jupuk_accent);
    }

    public static void init(Context context) {
        // The check is repeated inside the lock so that two first calls arriving together do not
        // both construct an instance.
        if (instance == null) {
            synchronized (Jupuk.class) {
                if (instance == null) {
                    instance = new Jupuk(context);
                }
            }
        }
    }

    public static Jupuk getInstance() {
        if (instance == null) {
            synchronized (Nirmana.class) {
                if (instance == null) {
                    throw new RuntimeException("Please init Jupuk before. Call Jupuk.init(context)");
                }
            }
        }
        return instance;
    }

    public int getMaxCount() {
        return this.maxCount;
    }

    /**
     * clearSelections resets maxCount to 0, so the assignment must come after it; swapping the two
     * lines would leave a limit of 0 and block every add. Changing the limit also drops every
     * current selection and file type.
     */
    void setMaxCount(int maxCount) {
        clearSelections();
        this.maxCount = maxCount;
    }

    void setPickerManagerListener(JupukManagerListener pickerManagerListener) {
        this.pickerManagerListener = pickerManagerListener;
    }

    /**
     * Type 1 goes to mediaFiles and type 2 to docFiles; any other type returns without counting. A
     * media path that is already selected is ignored, while document paths are not checked for
     * duplicates. With maxCount 1, the first add also fires onSingleItemSelected, which in
     * JupukActivity returns the result and closes the screen.
     */
    public void add(String photoPath, int type) {
        if (photoPath == null || !shouldAdd()) {
            return;
        }
        if (type == 1) {
            if (!mediaFiles.contains(photoPath)) {
                this.mediaFiles.add(photoPath);
            } else {
                return;
            }
        } else if (type == 2) {
            this.docFiles.add(photoPath);
        } else {
            return;
        }
        this.currentCount++;

        if (pickerManagerListener != null) {
            pickerManagerListener.onItemSelected(currentCount);
            if (maxCount == 1) {
                pickerManagerListener.onSingleItemSelected(type == 1 ? getSelectedPhotos() : getSelectedFiles());
            }
        }
    }

    /**
     * Works like add, but after a successful add it always fires onSingleItemSelected and never
     * onItemSelected, whatever maxCount is.
     */
    public void addAndDone(String photoPath, int type) {
        if (photoPath == null || !shouldAdd()) {
            return;
        }
        if (type == 1) {
            if (!mediaFiles.contains(photoPath)) {
                this.mediaFiles.add(photoPath);
            } else {
                return;
            }
        } else if (type == 2) {
            this.docFiles.add(photoPath);
        } else {
            return;
        }
        this.currentCount++;
        if (pickerManagerListener != null) {
            pickerManagerListener.onSingleItemSelected(type == 1 ? getSelectedPhotos() : getSelectedFiles());
        }
    }

    /**
     * currentCount drops only when the path was actually present, so removing a path that was
     * never selected leaves the count alone; the listener gets the count either way.
     */
    public void remove(String photoPath, int type) {
        if (type == 1 && mediaFiles.contains(photoPath)) {
            mediaFiles.remove(photoPath);
            currentCount--;
        } else if (type == 2 && docFiles.remove(photoPath)) {
            currentCount--;
        }

        if (pickerManagerListener != null)
            pickerManagerListener.onItemSelected(currentCount);
    }

    /**
     * Example: with maxCount 9 and 9 paths picked, 9 < 9 is false, so the next add is refused.
     */
    public boolean shouldAdd() {
        return this.currentCount < this.maxCount;
    }

    /**
     * Returns the live list, not a copy, so a caller's changes alter the selection without
     * updating currentCount.
     */
    public ArrayList<String> getSelectedPhotos() {
        return mediaFiles;
    }

    public ArrayList<String> getSelectedFiles() {
        return docFiles;
    }

    public ArrayList<String> getSelectedFilePaths(ArrayList<BaseFile> files) {
        ArrayList<String> stringPaths = new ArrayList<>();
        for (int i = 0; i < files.size(); i++) {
            stringPaths.add(files.get(i).getPath());
        }
        return stringPaths;
    }

    /**
     * Also empties fileTypes, so document types have to be added again after a limit change.
     */
    private void clearSelections() {
        docFiles.clear();
        mediaFiles.clear();
        fileTypes.clear();
        currentCount = 0;
        maxCount = 0;
    }

    /*
     * VIDEO AREA
     * */

    public boolean showVideo() {
        return this.showVideos;
    }

    /**
     * @param showVideos default : false
     */
    void setShowVideos(boolean showVideos) {
        this.showVideos = showVideos;
    }

    public boolean isShowGif() {
        return this.showGif;
    }

    void setShowGif(boolean showGif) {
        this.showGif = showGif;
    }

    public boolean isShowFolderView() {
        return this.showFolderView;
    }

    void setShowFolderView(boolean showFolderView) {
        this.showFolderView = showFolderView;
    }

    /*
     * DOC AREA
     * */

    void addFileType(FileType fileType) {
        this.fileTypes.add(fileType);
    }

    /**
     * Appends these five types on every call without checking for ones already in the list.
     */
    void addDocTypes() {
        String[] pdf = new String[]{"pdf"};
        this.fileTypes.add(new FileType("PDF", pdf, R.drawable.ic_jupuk_pdf));

        String[] doc = new String[]{"doc", "docx", "dot", "dotx"};
        this.fileTypes.add(new FileType("DOC", doc, R.drawable.ic_jupuk_word));

        String[] ppt = new String[]{"ppt", "pptx"};
        this.fileTypes.add(new FileType("PPT", ppt, R.drawable.ic_jupuk_ppt));

        String[] xls = new String[]{"xls", "xlsx"};
        this.fileTypes.add(new FileType("XLS", xls, R.drawable.ic_jupuk_excel));

        String[] txt = new String[]{"txt"};
        this.fileTypes.add(new FileType("TXT", txt, R.drawable.ic_jupuk_txt));
    }

    public ArrayList<FileType> getFileTypes() {
        return fileTypes;
    }

    boolean isDocSupport() {
        return docSupport;
    }

    void setDocSupport(boolean docSupport) {
        this.docSupport = docSupport;
    }

    /*
     * AUTO ROTATE AREA
     * */

    public boolean isEnableOrientation() {
        return enableOrientation;
    }

    void setEnableOrientation(boolean enableOrientation) {
        this.enableOrientation = enableOrientation;
    }

    /*
     * EXTRAS AREA
     * */

    public int getCurrentCount() {
        return currentCount;
    }

    /*
     * DRAWABLE AREA
     * */

    public int getColorPrimary() {
        return colorPrimary;
    }

    void setColorPrimary(int colorPrimary) {
        this.colorPrimary = colorPrimary;
    }

    public int getColorPrimaryDark() {
        return colorPrimaryDark;
    }

    void setColorPrimaryDark(int colorPrimaryDark) {
        this.colorPrimaryDark = colorPrimaryDark;
    }

    public int getColorAccent() {
        return colorAccent;
    }

    void setColorAccent(int colorAccent) {
        this.colorAccent = colorAccent;
    }


}
