/*
 * Shows a paged homework list in a RecyclerView, where a null element in the list is drawn as a
 * spinner row instead of a homework row. A scroll listener set up in the constructor calls the
 * OnLoadMoreListener once the last position is visible, and isLoading blocks further calls until
 * setLoaded is invoked. Each homework row shows a coloured initial of the subject, the description
 * and the class-section. An open button appears only when the attachment file already exists under
 * the app's external files folder. The download button either starts a DownloadTask for that
 * attachment or, when the attachment name is empty, shows a dialog with the title, description and
 * date.
 */
package in.melrabex.kdpublicschool.adapters;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;

import in.melrabex.kdpublicschool.R;
import in.melrabex.kdpublicschool.config.Config;
import in.melrabex.kdpublicschool.model.HomeWork;
import in.melrabex.kdpublicschool.model.School;
import in.melrabex.kdpublicschool.utils.DownloadTask;
import in.melrabex.kdpublicschool.utils.Log;
import in.melrabex.kdpublicschool.utils.OnLoadMoreListener;
import in.melrabex.kdpublicschool.utils.RemoveNull;
import in.melrabex.kdpublicschool.utils.Utils;

import java.io.File;
import java.util.List;

public class HomeworkAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Kept by reference and read on every call, so null elements here are the loading placeholders
     * that getItemViewType maps to the spinner row.
     */
    private List<HomeWork> homeworkes;
    private Activity activity;

    /**
     * The two view type codes; getItemViewType only ever returns one of these, and
     * onCreateViewHolder picks the layout by them.
     */
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;

    private OnLoadMoreListener onLoadMoreListener;
    /**
     * Set true just before onLoadMore fires and cleared only by setLoaded, so if the caller never
     * calls setLoaded no further page is ever requested.
     */
    private boolean isLoading;
    /**
     * Starts true; the caller sets it false through setMoreDataAvailable to stop page requests at
     * the end of the data.
     */
    private boolean isMoreDataAvailable = true;

    /**
     * Refreshed on every scroll event; only lastVisibleItem takes part in the load-more check.
     */
    private int lastVisibleItem, totalItemCount;
    private int visibleThreshold = 5;

    /**
     * The same object as activity; the dialog code casts it back to Activity, so a non-Activity
     * context would fail there.
     */
    private Context mContext;

    /**
     * The RecyclerView must already have a LinearLayoutManager: the cast throws ClassCastException
     * for any other manager, and a null manager fails at the first scroll event.
     */
    public HomeworkAdapter(RecyclerView recyclerView, List<HomeWork> homeworkes,Activity activity) {
        this.homeworkes = homeworkes;
        this.activity = activity;
        mContext = activity;

        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                totalItemCount = linearLayoutManager.getItemCount();
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                // request the next page once the last item is visible
                if(lastVisibleItem >= getItemCount()-1 && isMoreDataAvailable && !isLoading && onLoadMoreListener != null){
                    // Example: with 10 items the last index is 9, so once position 9 is visible
                    // the check passes; isLoading is set before the callback so later scroll
                    // events during the load do not call it again.
                    isLoading = true;
                    onLoadMoreListener.onLoadMore();
                }
            }
        });
    }

    public void setMoreDataAvailable(boolean moreDataAvailable) {
        isMoreDataAvailable = moreDataAvailable;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    @Override
    public int getItemViewType(int position) {
        // A null element selects the loading row; every non-null HomeWork selects the normal item
        // row.
        return homeworkes.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Stays null only for a view type other than the two codes, which getItemViewType never
        // produces.
        RecyclerView.ViewHolder viewHolder = null;

        if (viewType == VIEW_TYPE_ITEM) {
            View view = LayoutInflater.from(activity).inflate(R.layout.activity_home__work_,parent,false);
            viewHolder = new HomeworkViewHolder(view);
        } else if (viewType == VIEW_TYPE_LOADING) {
            View view = LayoutInflater.from(activity).inflate(R.layout.item_loading, parent, false);
            viewHolder = new LoadingViewHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        if (holder instanceof HomeworkViewHolder) {
            HomeworkViewHolder homeworkViewHolder = (HomeworkViewHolder) holder;
            final HomeWork homework = homeworkes.get(position);
            homeworkViewHolder.lblsubject.setText(homework.getSubject());
            String pic = homework.getphoto();
            // Only builds a log message; a photo value of the text "null" logs the logo path
            // instead of the staff path.
            Log.e("Staff Picture "+ ("null".equals(pic)? Config.getErpURL(mContext)+"/Data/logo.png":Config.getErpURL(mContext)+"/Data/Staff/" + pic));
            ColorGenerator generator = ColorGenerator.MATERIAL;
            // Uses the first character of the subject, so an empty subject throws
            // StringIndexOutOfBoundsException; the same letter always gets the same MATERIAL
            // colour.
            String letter = String.valueOf(homework.getSubject().charAt(0));
            int color = generator.getColor(letter);

            TextDrawable drawable = TextDrawable.builder().buildRound(letter, color);

            homeworkViewHolder.imgMessageSender.setImageDrawable(drawable);

            homeworkViewHolder.lbltitle.setText(homework.getDescription());
            homeworkViewHolder.lblClassSection.setText(homework.getclass() + "-" + homework.getSecton());

            // Local path is the external files subfolder Config.AppName plus the attachment name
            // with spaces removed; the download button passes the same stripped name to
            // DownloadTask.
            String mainpath=mContext.getExternalFilesDir(Config.AppName)+ "/"+ RemoveNull.RemoveSpaceFromString(homework.getphoto());

            File localFile = new File(mainpath);
            // Both branches set visibility explicitly because rows are recycled, so a button shown
            // for an earlier item would otherwise stay visible.
            if(!homework.getphoto().equalsIgnoreCase("")){

                if(localFile.exists()) {
                    homeworkViewHolder.btnopen.setVisibility(View.VISIBLE);
                }else{
                    homeworkViewHolder.btnopen.setVisibility(View.GONE);
                }
            }else{
                homeworkViewHolder.btnopen.setVisibility(View.GONE);
            }

            homeworkViewHolder.btnopen.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Recomputes the path and re-checks the file at click time, so a file deleted
                    // after binding opens nothing.
                    String mainpath=mContext.getExternalFilesDir(Config.AppName) + "/"+ RemoveNull.RemoveSpaceFromString(homework.getphoto());
                    File localFile = new File(mainpath);
                    if (localFile.exists()) {
                        try {
                            Intent intent= new Intent(Intent.ACTION_VIEW);
                            File file=new File(mainpath);
                            // fileExt returns the extension with its dot, which substring(1)
                            // drops: ".../notes.PDF" gives ".pdf", then "pdf", then the MIME type
                            // "application/pdf"; a path with no dot gives null, and the resulting
                            // exception is caught below and shown in an alert.
                            String extension = fileExt(mainpath).substring(1);
                            String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);

                            if(Build.VERSION.SDK_INT > Build.VERSION_CODES.M)
                            {
                                Uri photoURI = FileProvider.getUriForFile(mContext,
                                        mContext.getPackageName() + ".provider", file);
                                intent.setDataAndType(photoURI, type);
                            }
                            else {
                                intent.setDataAndType(Uri.fromFile(file), type);
                            }
                            // Lets the app chosen in the chooser read the content URI.
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            Intent openInChooser = Intent.createChooser(intent, "Open With");
                            // The inner catch handles only the case where no app can open the
                            // type; any other failure reaches the outer catch and its alert.
                            try {
                                mContext.startActivity(openInChooser);
                            } catch (ActivityNotFoundException e) {
                                Toast.makeText(mContext, "No Application available to view " + fileExt(mainpath) + " File", Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception ex) {
                            String str = ex.getMessage();
                            Utils.showAlert(mContext, str);
                        }
                    }
                }
            });

            homeworkViewHolder.btndownload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    School school=School.RestoreSchool(mContext);
                    if(!homework.getphoto().equalsIgnoreCase("")) {
                        DownloadTask downloadTask=new DownloadTask(mContext);
                        // Example URL: ERP base + "/AllPic/" + school code + "/smsAttachment/" +
                        // name, with the space-stripped name also passed as the second argument.
                        downloadTask.execute(Config.getErpURL(mContext)+ "/AllPic/" + school.getSchoolCode()
                                + "/smsAttachment/" + RemoveNull.RemoveSpaceFromString(homework.getphoto()),
                                RemoveNull.RemoveSpaceFromString(homework.getphoto()));
                    }else{
                        // When there is no attachment, a dialog shows the details instead; it
                        // reads homeworkes at the position captured at bind time rather than the
                        // homework variable.
                        Dialog NoticeMessageDialog;
                        NoticeMessageDialog = new Dialog(mContext);
                        LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
                        View dialogview = inflater.inflate(R.layout.layout_homework_dialog, null);
                        NoticeMessageDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        NoticeMessageDialog.setContentView(dialogview);
                        NoticeMessageDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

                        TextView lblTitle = dialogview.findViewById(R.id.lblTitle);
                        lblTitle.setText(homeworkes.get(position).getTitle());
                        TextView lblMessage = dialogview.findViewById(R.id.lblMessage);
                        lblMessage.setText(homeworkes.get(position).getDescription());
                        TextView lblMessageDate = dialogview.findViewById(R.id.lblDate);
                        lblMessageDate.setText(homeworkes.get(position).getDate());
                        Button btnOk = (Button) dialogview.findViewById(R.id.cmdOk);
                        btnOk.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                NoticeMessageDialog.dismiss();
                            }
                        });
                        NoticeMessageDialog.show();
                    }

                }
            });

        } else if (holder instanceof LoadingViewHolder) {
            LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
            // Loading rows only need their progress bar set indeterminate.
            loadingViewHolder.progressBar.setIndeterminate(true);
        }
    }

    @Override
    public int getItemCount() {
        // The count includes any null placeholder, which shows as the spinner row at its position.
        return homeworkes.size();
    }

    /**
     * Call after each page has been added so the scroll listener can request the next one.
     */
    public void setLoaded() {
        isLoading = false;
    }

    /**
     * Cuts off any query, takes the text from the last dot, truncates it at '%' or '/', and
     * lowercases it: "a/b.Docx?x=1" gives ".docx" and "a.b/c" gives ".b"; returns null when there
     * is no dot at all.
     */
    private String fileExt(String url) {
        if (url.indexOf("?") > -1) {
            url = url.substring(0, url.indexOf("?"));
        }
        if (url.lastIndexOf(".") == -1) {
            return null;
        } else {
            String ext = url.substring(url.lastIndexOf("."));
            if (ext.indexOf("%") > -1) {
                ext = ext.substring(0, ext.indexOf("%"));
            }
            if (ext.indexOf("/") > -1) {
                ext = ext.substring(0, ext.indexOf("/"));
            }
            return ext.toLowerCase();

        }
    }
}
