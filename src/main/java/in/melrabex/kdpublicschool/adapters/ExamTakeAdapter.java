/*
 * Shows one exam question per RecyclerView row. The student picks an objective option, or attaches
 * a file for any other exam type, and each answer is submitted to the server on its own.
 * onBindViewHolder fills a row from its ExamTakeModel and wires its buttons. Radio choices are
 * written straight back into the shared list, while an attached file is kept on the row's holder.
 * Previous, Next and a successful save move one position from the last completely visible item of
 * the shared layout manager. A file pick is started from a row, which is remembered in
 * current_holder, and the host activity must forward its onActivityResult here so the result
 * reaches that row.
 */
package in.melrabex.kdpublicschool.adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.nbsp.materialfilepicker.MaterialFilePicker;

import in.melrabex.kdpublicschool.Interface.VolleyCallback;
import in.melrabex.kdpublicschool.R;
import in.melrabex.kdpublicschool.activities.FilePath;
import in.melrabex.kdpublicschool.api.SubmitAnswerApi;
import in.melrabex.kdpublicschool.config.Common;
import in.melrabex.kdpublicschool.config.Config;
import in.melrabex.kdpublicschool.model.ExamInstructionModel;
import in.melrabex.kdpublicschool.model.ExamTakeModel;
import in.melrabex.kdpublicschool.model.School;
import in.melrabex.kdpublicschool.utils.Log;
import in.melrabex.kdpublicschool.utils.RemoveNull;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class ExamTakeAdapter extends RecyclerView.Adapter<ExamTakeViewHolder> {

    /**
     * Always cast to Activity below, to start pickers and to post callback work with
     * runOnUiThread, so the adapter must be given an Activity context.
     */
    private Context mContext;
    /**
     * One question per row. Answers and attempt flags are set on these same objects, so the
     * caller's list holds the student's choices.
     */
    private List<ExamTakeModel> list;
    /**
     * Holds the instruction text, which is only made visible on the row whose Qno is "1".
     */
    ExamInstructionModel examInstruction;
    /**
     * Drives Previous, Next and the move after a save. These assume one question fills the visible
     * area, so the last completely visible item is the current question.
     */
    LinearLayoutManager layoutManager;
    /**
     * Row whose file button was tapped last; onActivityResult writes the picked file into it. Only
     * one pick can be pending: tapping the file button on another row replaces it before the
     * result arrives.
     */
    ExamTakeViewHolder current_holder;
    /**
     * Request codes for the pickers. They must stay distinct and match the cases in
     * onActivityResult.
     */
    public static final int PICK_Gallery = 1;
    public static final int PICK_Document = 2;
    public static final int Take_Picture = 3;
    public static final int Pick_Document_Dialog = 4;


    /**
     * Keeps references to the given list, instruction and layout manager without copying them.
     */
    public ExamTakeAdapter(Context mContext, List<ExamTakeModel> list, ExamInstructionModel examInstruction, LinearLayoutManager layoutManager) {
        this.list = list;
        this.examInstruction = examInstruction;
        this.layoutManager = layoutManager;
        this.mContext = mContext;

    }

    @Override
    public ExamTakeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the returned view itself.
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.take_exam_item_layout, parent, false);

        return new ExamTakeViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ExamTakeViewHolder holder, final int position) {
        final ExamTakeModel model = list.get(position);

        // Qno is compared as text, so "1" marks the first question whatever its list position; it
        // shows the instruction panel and hides Previous.
        if (list.get(position).getQno().equalsIgnoreCase("1")) {
            holder.lytexaminstruction.setVisibility(View.VISIBLE);
            holder.btnprevious.setVisibility(View.GONE);
        } else {
            holder.lytexaminstruction.setVisibility(View.GONE);
            holder.btnprevious.setVisibility(View.VISIBLE);
        }
        // A row counts as last when its Qno text equals the list size. For example, with 10
        // questions only Qno "10" matches and hides Next, while a Qno of "010" would never match.
        if (list.get(position).getQno().equalsIgnoreCase(String.valueOf(list.size()))) {
            holder.btnnext.setVisibility(View.GONE);
            holder.btnsave.setText("Save");
        } else {
            holder.btnnext.setVisibility(View.VISIBLE);
        }
        // An empty question file hides the image. Otherwise the URL is the ERP base URL plus the
        // school code plus the file name passed through RemoveNull.RemoveSpaceFromString.
        if (list.get(position).getQuestionFile().isEmpty()){
            holder.imgquestion.setVisibility(View.GONE);
        }else {
            holder.imgquestion.setVisibility(View.VISIBLE);
            School school = School.RestoreSchool(mContext);
            String downloadLink = Config.getErpURL(mContext) + "AllPic/" + school.getSchoolCode() + "/questionFile/" + RemoveNull.RemoveSpaceFromString(list.get(position).getQuestionFile());
            // Glide fills the view with a silver colour placeholder until the image loads.
            Glide.with(mContext).load(downloadLink).placeholder(R.color.SilverColor).into(holder.imgquestion);

        }
        holder.txtinstruction.setText(Html.fromHtml(examInstruction.getInstruction()));

        // Concatenating the Spanned from Html.fromHtml into a String keeps only its text. For
        // example, Qno "3" with "<b>Area?</b>" shows "Q 3. Area?" without bold.
        holder.txtquestion.setText("Q "+list.get(position).getQno() + ". " + Html.fromHtml(list.get(position).getQues()));

        // Each option button is hidden when its text is empty, so a question with only two options
        // shows two choices.
        if (list.get(position).getOption1().isEmpty()){
            holder.rdoption1.setVisibility(View.GONE);
        } else {
            holder.rdoption1.setVisibility(View.VISIBLE);
        }
        if (list.get(position).getOption2().isEmpty()){
            holder.rdoption2.setVisibility(View.GONE);
        } else {
            holder.rdoption2.setVisibility(View.VISIBLE);
        }
        if (list.get(position).getOption3().isEmpty()){
            holder.rdoption3.setVisibility(View.GONE);
        } else {
            holder.rdoption3.setVisibility(View.VISIBLE);
        }
        if (list.get(position).getOption4().isEmpty()){
            holder.rdoption4.setVisibility(View.GONE);
        } else {
            holder.rdoption4.setVisibility(View.VISIBLE);
        }

        // Only an ExamType of "Objective" (any case) shows the radio options; every other value
        // shows the file-attachment layout. The same test picks the check done on save.
        if (list.get(position).getExamType().equalsIgnoreCase("Objective")){
            holder.lytobjective.setVisibility(View.VISIBLE);
            holder.lytsubjective.setVisibility(View.GONE);
        }else {
            holder.lytobjective.setVisibility(View.GONE);
            holder.lytsubjective.setVisibility(View.VISIBLE);
        }

        holder.rdoption1.setText(Html.fromHtml(list.get(position).getOption1()));
        holder.rdoption2.setText(Html.fromHtml(list.get(position).getOption2()));
        holder.rdoption3.setText(Html.fromHtml(list.get(position).getOption3()));
        holder.rdoption4.setText(Html.fromHtml(list.get(position).getOption4()));

        holder.txtcorrectmark.setText("Correct Marks : " + list.get(position).getQuesMarks());
        holder.txtnegativemarks.setText("Negative Mark : " + list.get(position).getNegativeMarks());
        holder.btnprevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Previous moves to one before the last completely visible item, the question
                // currently on screen.
                layoutManager.scrollToPosition(layoutManager.findLastCompletelyVisibleItemPosition() - 1);
            }

        });
        // Checked states are rebuilt from the saved answer on every bind because holders are
        // reused across rows. An empty answer leaves all four unchecked.
        holder.rdoption1.setChecked(list.get(position).getAnswer().equalsIgnoreCase("option1"));
        holder.rdoption2.setChecked(list.get(position).getAnswer().equalsIgnoreCase("option2"));
        holder.rdoption3.setChecked(list.get(position).getAnswer().equalsIgnoreCase("option3"));
        holder.rdoption4.setChecked(list.get(position).getAnswer().equalsIgnoreCase("option4"));
        holder.rdoption1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Takes the position at click time instead of the bound position, so the answer
                // goes to the question the row shows now. The stored value is the option key, not
                // the option text.
                list.get(holder.getAdapterPosition()).setAnswer("option1");
            }
        });
        holder.rdoption2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                list.get(holder.getAdapterPosition()).setAnswer("option2");
            }
        });
        holder.rdoption3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                list.get(holder.getAdapterPosition()).setAnswer("option3");
            }
        });
        holder.rdoption4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                list.get(holder.getAdapterPosition()).setAnswer("option4");
            }
        });

        // An objective question needs a chosen option, and any other type needs a file on
        // holder.source; otherwise a toast is shown and nothing is sent.
        holder.btnsave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (list.get(holder.getAdapterPosition()).getExamType().equalsIgnoreCase("Objective")){
                    if (list.get(holder.getAdapterPosition()).getAnswer().isEmpty()) {
                        Toast.makeText(mContext, "Please Select Answer", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }else {
                    if (holder.source==null){
                        Toast.makeText(mContext, "Please Select 0r Choose File", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                // Swapping the button for a progress bar blocks a second tap while the request
                // runs. Each callback path (success, non-200 code, JSON error, onError) puts the
                // button back.
                holder.progress_bar.setVisibility(View.VISIBLE);
                holder.btnsave.setVisibility(View.GONE);
                // The request carries the row's src path passed through
                // RemoveNull.ReplaceSpaceToDash and its File. execute gets the paper ID from
                // Common.examinstruction (not the examInstruction field), then the question ID,
                // exam type and answer.
                new SubmitAnswerApi(new VolleyCallback() {
                    @Override
                    public void onSuccess(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // The code is compared as the string "200"; any other value shows the
                            // server's message field. Every view change is posted with
                            // runOnUiThread, so it runs on the main thread whichever thread
                            // delivers the callback.
                            if (jsonObject.getString("responsecode").equalsIgnoreCase("200")) {
                                ((Activity) mContext).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // On success the question is marked attempted and the list
                                        // moves to the next question, as Next does.
                                        list.get(holder.getAdapterPosition()).setAttempt(true);
                                        layoutManager.scrollToPosition(layoutManager.findLastCompletelyVisibleItemPosition() + 1);
                                    }
                                });
                            } else {
                                // The message is read here and not inside the Runnable, so a
                                // missing key throws into the catch below and is handled there.
                                final String message = jsonObject.getString("message");

                                ((Activity) mContext).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                            ((Activity) mContext).runOnUiThread(new Runnable() {
                                // Runs after either branch above, so progress is hidden whether
                                // the server accepted the answer or not.
                                @Override
                                public void run() {
                                    holder.progress_bar.setVisibility(View.GONE);
                                    holder.btnsave.setVisibility(View.VISIBLE);
                                }
                            });
                        } catch (final JSONException e) {
                            // Reached when the response is not valid JSON or has no responsecode
                            // or message field; the button comes back and a generic toast is
                            // shown.
                            e.printStackTrace();
                            ((Activity) mContext).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    holder.progress_bar.setVisibility(View.GONE);
                                    holder.btnsave.setVisibility(View.VISIBLE);
                                    Toast.makeText(mContext, "something went wrong", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    }

                    @Override
                    public void onError(final String Error) {
                        ((Activity) mContext).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Network or server failures show the error text given by
                                // SubmitAnswerApi.
                                holder.progress_bar.setVisibility(View.GONE);
                                holder.btnsave.setVisibility(View.VISIBLE);
                                Toast.makeText(mContext, Error, Toast.LENGTH_SHORT).show();
                            }
                        });

                    }
                }, mContext,RemoveNull.ReplaceSpaceToDash(holder.src),holder.source).execute(Common.examinstruction.getPublishPaperID(), list.get(holder.getAdapterPosition()).getQuestionID(), list.get(holder.getAdapterPosition()).getExamType(), list.get(holder.getAdapterPosition()).getAnswer());

            }
        });
        holder.btnnext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Next moves to one after the question currently on screen.
                layoutManager.scrollToPosition(layoutManager.findLastCompletelyVisibleItemPosition() + 1);
            }
        });
        holder.btnfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stored before any picker opens, because the result comes back through
                // onActivityResult with no reference to the row.
                current_holder=holder;
                final View dialogView = LayoutInflater.from(mContext).inflate(R.layout.layout_choose_file_dialog, null);
                // Bottom sheet with three sources: document browser, camera and gallery. Each one
                // dismisses the sheet before starting its picker.
                final BottomSheetDialog dialog = new BottomSheetDialog(mContext, R.style.BottomSheetDialog);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(dialogView);
                Window window = dialog.getWindow();
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                View bottomSheetView = window.getDecorView();
                // Sets 20 pixels of side padding on the sheet's window.
                bottomSheetView.setPadding(20, 0, 20, 0);
                window.getAttributes().windowAnimations = R.style.DialogAnimation2;
                dialogView.findViewById(R.id.lydocument).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // Opens the in-app file browser; its result arrives as
                        // Pick_Document_Dialog.
                        launchdialog();
                    }
                });
                dialogView.findViewById(R.id.lycamera).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        dialog.dismiss();
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                        // getFile creates an empty .jpg for the camera to write into. It returns
                        // null if the file cannot be created, and then the camera is not started.
                        current_holder.ImageFile=getFile(current_holder);
                        if (current_holder.ImageFile == null) {
                            Toast.makeText(mContext, "something went wrong", Toast.LENGTH_SHORT).show();
                            return;
                        }

                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                            current_holder.file = FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".provider", current_holder.ImageFile);
                        } else {
                            current_holder.file =Uri.fromFile(current_holder.ImageFile);
                        }

                        // The camera writes the full picture into this file, so the Take_Picture
                        // case reads holder.ImageFile and not the result intent.
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, current_holder.file);
                        // Nothing is started if no app can handle the capture intent.
                        if (intent.resolveActivity(mContext.getPackageManager()) != null) {

                            ((Activity) mContext).startActivityForResult(Intent.createChooser(intent, "Take Picture"), Take_Picture);

                        }
                    }
                });
                dialogView.findViewById(R.id.lygallery).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        final String imagepath = Environment.getExternalStorageDirectory().getAbsolutePath();
                        // Picks an image; the result is a content URI handled in the PICK_Gallery
                        // case.
                        final Intent Selectintent = new Intent(Intent.ACTION_PICK, Uri.parse(imagepath));
                        Selectintent.setType("image/*");

                        ((Activity) mContext).startActivityForResult(Intent.createChooser(Selectintent, "Select Picture"), PICK_Gallery);
                    }
                });
                dialog.show();
            }
        });
        holder.imgremovefile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks for confirmation before dropping the attached file.
                AlertDialog.Builder removefile = new AlertDialog.Builder(mContext);
                removefile.setTitle("Confirm");
                removefile.setMessage("Are you sure?");
                removefile.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Clearing source and src means save asks for a file again. The file
                        // button comes back and the file panel is hidden.
                        holder.ISfile=true;
                        holder.src="";
                        holder.source=null;
                        holder.PathHolder="";
                        holder.btnfile.setVisibility(View.VISIBLE);
                        holder. Relfile.setVisibility(View.GONE);
                    }
                });
                removefile.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {dialog.dismiss(); }
                });

                AlertDialog alert = removefile.create();
                alert.show();
            }
        });
    }

    /**
     * Opens MaterialFilePicker under Pick_Document_Dialog. The regex is case-sensitive: "ans.pdf",
     * "ans.Pdf", "a.jpg" and "a.jpeg" are listed, but "A.JPG" is not. Directories stay visible and
     * hidden files are shown.
     */
    public void launchdialog() {
        new MaterialFilePicker().withActivity((Activity) mContext).withRequestCode(Pick_Document_Dialog).withFilter(Pattern.compile(".*\\.(jpg|jpeg|Pdf|pdf)$")).withFilterDirectories(false).withHiddenFiles(true).start();

    }

    /**
     * The framework does not call this on an adapter; the host activity must pass its results in.
     * It expects current_holder to have been set by a file-button tap on a row.
     */
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        final ExamTakeViewHolder holder=current_holder;

        // default sits between cases, but in Java that does not change which case matches, so the
        // cases after it still run for their codes.
        switch (requestCode) {
            case PICK_Gallery:
                if (resultCode == android.app.Activity.RESULT_OK) {
                    // Retrieve data in the intent
                    if (data == null || data.getData() == null) {
                        return;
                    }

                    final Uri selectedImageUri = data.getData();
                    // The path comes from the MediaStore DATA column, because the upload takes a
                    // File and not a content URI.
                    final String[] filePathColumn = {MediaStore.Images.Media.DATA};
                    final Cursor imageCursor = mContext.getContentResolver().query(selectedImageUri, filePathColumn, null, null, null);
                    imageCursor.moveToFirst();

                    final int columnIndex = imageCursor.getColumnIndex(filePathColumn[0]);
                    String src = imageCursor.getString(columnIndex);
                    imageCursor.close();
                    Log.d("src is ", src);
                    // The same file is stored on the holder as src, source and PathFile, and its
                    // bare name as PathHolder for display.
                    File source = new File(src);
                    holder.src = src;
                    holder.source = source;
                    holder. PathFile = source;
                    holder.PathHolder = source.getName();

                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append(holder.PathHolder);
                    holder.lblfilename.setText(stringBuilder);
                    // The extension runs from the last dot and is lower-cased before matching. For
                    // example, "IMG_1.JPG" gives ".jpg" and the jpg icon; an extension not listed
                    // leaves the icon unchanged.
                    String extension=holder.PathHolder.substring(holder.PathHolder.lastIndexOf("."));
                    switch (extension.toLowerCase()){
                        case ".docx":
                            holder.imgext.setImageResource(R.drawable.word);
                            break;
                        case ".doc":
                            holder.imgext.setImageResource(R.drawable.word);
                            break;
                        case ".pdf":
                            holder.imgext.setImageResource(R.drawable.pdf);
                            break;
                        case ".png":
                            holder.imgext.setImageResource(R.drawable.png);
                            break;
                        case ".jpg":
                            holder.imgext.setImageResource(R.drawable.jpg);
                            break;
                        case ".jpeg":
                            holder.imgext.setImageResource(R.drawable.jpg);
                            break;
                        case ".xls":
                            holder.imgext.setImageResource(R.drawable.excel);
                            break;
                        case ".xlsx":
                            holder.imgext.setImageResource(R.drawable.excel);
                            break;
                    }
                    // Hides the file button and shows the file panel; confirming removal does the
                    // reverse.
                    holder.ISfile = true;
                    holder.btnfile.setVisibility(View.GONE);
                    holder. Relfile.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;

            case PICK_Document:
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null && data.getData() != null) {
                        final Uri uri = data.getData();
                        // The original URI is kept on the holder along with the filesystem path
                        // resolved by FilePath.getPath.
                        holder.uri = uri;

                        String pfile = FilePath.getPath(mContext, uri);
                        File source = new File(pfile);
                        Log.d("src is ", source.toString());
                        holder.src = pfile;
                        holder.source = source;
                        // The last path segment can itself hold slashes, so only the text after
                        // the last one is shown. For example, "primary:Docs/ans.pdf" displays as
                        // "ans.pdf".
                        String name = uri.getLastPathSegment();
                        holder.lblfilename.setText(name.substring(name.lastIndexOf("/") + 1));
                        Log.d("FileName is ", name.substring(name.lastIndexOf("/") + 1));
                        // The destination under external storage, Config.AppName and the segment
                        // name is only stored on the holder here.
                        final File destination = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + Config.AppName + "/" + name);
                        Log.d("Destination is ", destination.toString());
                        holder.destination = destination;
                        String extension=name.substring(name.lastIndexOf("."));
                        switch (extension.toLowerCase()){
                            case ".docx":
                                holder.imgext.setImageResource(R.drawable.word);
                                break;
                            case ".doc":
                                holder.imgext.setImageResource(R.drawable.word);
                                break;
                            case ".pdf":
                                holder.imgext.setImageResource(R.drawable.pdf);
                                break;
                            case ".png":
                                holder.imgext.setImageResource(R.drawable.png);
                                break;
                            case ".jpg":
                                holder.imgext.setImageResource(R.drawable.jpg);
                                break;
                            case ".jpeg":
                                holder.imgext.setImageResource(R.drawable.jpg);
                                break;
                            case ".xls":
                                holder.imgext.setImageResource(R.drawable.excel);
                                break;
                            case ".xlsx":
                                holder.imgext.setImageResource(R.drawable.excel);
                                break;
                            // This case and Pick_Document_Dialog also map .mp4 to the video icon;
                            // the gallery and camera cases do not.
                            case ".mp4":
                                holder.imgext.setImageResource(R.drawable.youtube);
                                break;
                        }
                       holder.ISfile = true;
                        holder.btnfile.setVisibility(View.GONE);
                        holder. Relfile.setVisibility(View.VISIBLE);
                    }
                }
                break;

            case Take_Picture:
                if (resultCode == android.app.Activity.RESULT_OK) {
                    try {
                        // Uses the file getFile made before the camera started. mCurrentPhotoPath
                        // is that file's absolute path, so src and source match, and its name
                        // always ends in ".jpg".
                        File source = holder.ImageFile
                                ;
                        holder.src = holder.mCurrentPhotoPath;
                        holder.source = source;
                        holder.PathHolder = source.getName();
                        holder.lblfilename.setText(holder.PathHolder);
                        String extension=holder.PathHolder.substring(holder.PathHolder.lastIndexOf("."));
                        switch (extension.toLowerCase()){
                            case ".docx":
                                holder.imgext.setImageResource(R.drawable.word);
                                break;
                            case ".doc":
                                holder.imgext.setImageResource(R.drawable.word);
                                break;
                            case ".pdf":
                                holder.imgext.setImageResource(R.drawable.pdf);
                                break;
                            case ".png":
                                holder.imgext.setImageResource(R.drawable.png);
                                break;
                            case ".jpg":
                                holder.imgext.setImageResource(R.drawable.jpg);
                                break;
                            case ".jpeg":
                                holder.imgext.setImageResource(R.drawable.jpg);
                                break;
                            case ".xls":
                                holder.imgext.setImageResource(R.drawable.excel);
                                break;
                            case ".xlsx":
                                holder.imgext.setImageResource(R.drawable.excel);
                                break;
                        }
                       holder.ISfile = true;
                        holder.btnfile.setVisibility(View.GONE);
                        holder. Relfile.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        // Any failure here leaves the row's file state and panel unchanged.
                        e.printStackTrace();
                    }
                }
                break;
            case Pick_Document_Dialog:
                if (resultCode == Activity.RESULT_OK) {
                    // MaterialFilePicker returns an absolute path in "result_file_path". For
                    // example, "/storage/emulated/0/Download/ans.pdf" gives the name "ans.pdf".
                    final String filepath = data.getStringExtra("result_file_path");
                    holder.src = filepath;
                    File source = new File(filepath);
                    holder.source = source;
                    String name = filepath.substring(filepath.lastIndexOf("/") + 1);
                    holder. lblfilename.setText(name.substring(name.lastIndexOf("/") + 1));
                    Log.d("FileName is ", name.substring(name.lastIndexOf("/") + 1));
                    final File destination = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + Config.AppName + "/" + name);
                    Log.d("Destination is ", destination.toString());
                    holder.destination = destination;
                    String extension=name.substring(name.lastIndexOf("."));
                    switch (extension.toLowerCase()){
                        case ".docx":
                            holder.imgext.setImageResource(R.drawable.word);
                            break;
                        case ".doc":
                            holder.imgext.setImageResource(R.drawable.word);
                            break;
                        case ".pdf":
                            holder.imgext.setImageResource(R.drawable.pdf);
                            break;
                        case ".png":
                            holder.imgext.setImageResource(R.drawable.png);
                            break;
                        case ".jpg":
                            holder.imgext.setImageResource(R.drawable.jpg);
                            break;
                        case ".jpeg":
                            holder.imgext.setImageResource(R.drawable.jpg);
                            break;
                        case ".xls":
                            holder.imgext.setImageResource(R.drawable.excel);
                            break;
                        case ".xlsx":
                            holder.imgext.setImageResource(R.drawable.excel);
                            break;
                        case ".mp4":
                            holder.imgext.setImageResource(R.drawable.youtube);
                            break;
                    }
                    holder.ISfile = true;
                    holder.btnfile.setVisibility(View.GONE);
                    holder. Relfile.setVisibility(View.VISIBLE);
                }
                break;
        }

    }

    /**
     * Makes sure the AppName/Images folder exists in public external storage, then creates an
     * empty file there. createTempFile adds random digits after the prefix, so two photos in the
     * same second get distinct names such as "JPEG_20240101_101500_123.jpg". The path is also
     * stored on the holder.
     */
    private File getFile(ExamTakeViewHolder holder) {
        File imagepath = Environment.getExternalStoragePublicDirectory("/" + Config.AppName + "/Images");
        if (!imagepath.exists()) {
            imagepath.mkdirs();
        }
        // Formatted with the device's default locale and time zone.
        String timestamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageName = "JPEG_" + timestamp + "_";
        File image=null;
        try {
            image = File.createTempFile(imageName, ".jpg", imagepath);
        } catch (IOException e) {
            e.printStackTrace();
            // Returning null makes the camera option show a toast instead of starting.
            return null;
        }
        holder.mCurrentPhotoPath = image.getAbsolutePath();
        return image;

    }


    @Override
    public int getItemCount() {
        // One row per question in the shared list.
        return list.size();
    }


}
