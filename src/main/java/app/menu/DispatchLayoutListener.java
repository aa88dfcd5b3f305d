/*
 * Runs one of several actions on a global-layout pass, chosen by the integer mode, with target
 * cast to the type that mode expects. Modes 0 and 1 keep a showing menu or list popup in step with
 * its anchor and dismiss it once the anchor is null or hidden. Mode 3 re-shows or dismisses an
 * anchored popup depending on whether its anchor is attached and visible. Modes 2, 4, 5 and the
 * default remove the listener when they run, so each runs once per registration. Mode 4 renders
 * the livestream layout into a PDF file and opens it in a viewer, and modes 5 and default hand off
 * to the test preview activity once its layouts are measured.
 */
package app.menu;

import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.pdf.PdfDocument;
import android.graphics.pdf.PdfDocument.PageInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import app.listeners.MultiClickListener;
import com.selrobex.LivestreamActivity;
import com.selrobex.TestPreviewActivity;
import com.npc_app.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.PDPageContentStream;
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle;
import com.tom_roush.pdfbox.pdmodel.graphics.image.LosslessFactory;
import com.tom_roush.pdfbox.pdmodel.graphics.image.PDImageXObject;
import widget.PopupListView;
import widget.AnchoredPopup;
import widget.PopupSpinner;

public final class DispatchLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener
{
    /**
     * Selects the branch in onGlobalLayout, and any value outside 0 to 5 falls through to the
     * default branch.
     */
    public final int        mode;
    /**
     * Its required type depends on mode, and a mismatch throws ClassCastException at the cast.
     */
    public final Object     target;


    public DispatchLayoutListener(int mode, Object target)
    {
        this.mode   = mode;
        this.target = target;
    }


    @Override
    public final void onGlobalLayout()
    {
        switch(mode)
        {
        case 0:
        {
            MenuPopup host = (MenuPopup) target;
            ArrayList<MenuEntry> itemViews = host.entries;

            // The first entry's view stands in for the whole menu, and the isEmpty check keeps
            // get(0) from failing on an empty menu.
            if(host.isShowing() && !itemViews.isEmpty() && !itemViews.get(0).menuItem.isHidden)
            {
                View anchor = host.anchor;

                // A null or hidden anchor dismisses the popup instead of repositioning its items.
                if((anchor == null) || !anchor.isShown()) host.dismiss();
                else for(MenuEntry itemView: itemViews) itemView.menuItem.updateLayout();
            }
            return;
        }
        case 1:
        {
            ListPopup  host = (ListPopup) target;
            PopupListView list = host.content;

            if(host.isShowing() && !list.isHidden)
            {
                View anchor = host.anchor;

                if((anchor == null) || !anchor.isShown()) host.dismiss();
                else list.updateLayout();
            }
            return;
        }
        case 2:
        {
            PopupSpinner host = (PopupSpinner) target;

            // The controller is laid out only while the internal popup is closed.
            if(!host.getInternalPopup().isShowing())
            {
                host.popupController.layout(
                    host.getTextDirection(),
                    host.getTextAlignment());
            }

            ViewTreeObserver vto = host.getViewTreeObserver();

            // Removing the listener makes this one-shot, and a null observer skips the removal.
            if(vto != null) vto.removeOnGlobalLayoutListener(this);
            return;
        }
        case 3:
        {
            AnchoredPopup controller = (AnchoredPopup) target; View anchor = controller.anchorView;

            // getGlobalVisibleRect writes the anchor's on-screen rectangle into
            // controller.visibleRect before refresh runs, and a detached or fully clipped anchor
            // dismisses the popup instead.
            if(anchor.isAttachedToWindow() && anchor.getGlobalVisibleRect(controller.visibleRect))
                 { controller.refresh(); controller.show(); }
            else controller.dismiss(); return;
        }

        // Exports the livestream layout as a PDF and opens it in a viewer
        case 4: { LivestreamActivity a = (LivestreamActivity) ((MultiClickListener) target).inst;

			// Unregisters first so the export runs once, not on every later layout pass.
			a.livestreamPdfLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
			
			try {
				// Output lives in an npc_pdf folder under the app's documents directory, created
				// when missing.
				File pdfDir = new File(a.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "npc_pdf");
				
				if (!pdfDir.exists())
				{
					pdfDir.mkdirs();
				}

				DateFormat df = new SimpleDateFormat("ddMMyyyy_HHmm"); // Date Format
				SimpleDateFormat formatter = new SimpleDateFormat("dd.MM.yyyy HH:mm");
				
				// The name carries only day and minute, so two exports within the same minute
				// write to the same file.
				String fileName = df.format(new Date())+"_Livestream.pdf";
				File file = new File(pdfDir, fileName);
				FileOutputStream fOut;
				Uri uri = null;
				
				// From API 28 a MediaStore entry with the same display name is also inserted. The
				// PDF itself is written to the app-specific file below, then copied into the entry.
				if(Build.VERSION.SDK_INT >= 28) {
					ContentValues values = new ContentValues();
					values.put(MediaStore.Files.FileColumns.DISPLAY_NAME, fileName);
					values.put(MediaStore.Files.FileColumns.MIME_TYPE, "application/pdf");
					
					// insert may return null, in which case the MediaStore copy at the end is
					// skipped.
					uri = a.getContentResolver().insert(MediaStore.Files.getContentUri("external"), values);
				}
				else {
					file.createNewFile();
				}
				
				// The PDF is written to the app-specific file on every API level, and this stream
				// is closed in the finally block below.
				fOut = new FileOutputStream(file);
				PdfDocument pdfDocument = new PdfDocument();
				
				// This page is sized in the layout's pixel dimensions.
				PageInfo pageInfo = new PageInfo.Builder(
					a.livestreamPdfLayout.getWidth(),a.livestreamLayout.getHeight(), 1
				).create();
				
				PdfDocument.Page pdfPageStart = pdfDocument.startPage(pageInfo);
				
				Canvas canvas = pdfPageStart.getCanvas();
				
				a.livestreamPdfLayout.draw(canvas);
				pdfDocument.finishPage(pdfPageStart);
				pdfDocument.close();
				
				try
				{
					// A separate PDFBox document holds one A4 page with a bitmap snapshot of the
					// layout, and this is what gets saved to the file.
					PDDocument writer = new PDDocument();
					PDRectangle pageSize = PDRectangle.A4;
					PDPage config = new PDPage(pageSize);
					writer.addPage(config);
					
					// The drawing cache provides the snapshot, and createBitmap copies it so the
					// cache can be destroyed after drawing.
					a.livestreamPdfLayout.setDrawingCacheEnabled(true);
					a.livestreamPdfLayout.buildDrawingCache();
					
					PDImageXObject image = LosslessFactory.createFromImage(writer, Bitmap.createBitmap(a.livestreamPdfLayout.getDrawingCache()));
					
					PDPageContentStream c = new PDPageContentStream(writer, config);
					
					float rectWidth = pageSize.getWidth();
					float rectHeight = pageSize.getHeight();
					
					// Scales the image to 595 points wide on tablets, about the A4 width, or 350
					// points elsewhere; a 1190-pixel-wide bitmap gets a scale of 0.5 on a tablet.
					float imageScale = (a.getResources().getBoolean(R.bool.isTablet)) ? 595f / image.getWidth() : 350f / image.getWidth();
					
					float canvasImageWidth = image.getWidth() * imageScale;
					float canvasImageHeight = image.getHeight() * imageScale;
					
					float imageWidth = canvasImageWidth;
					float imageHeight = canvasImageHeight;
					
					// Centres the image horizontally and puts its top edge at the page top, since
					// PDF y grows upward; at 350 points wide, posX is (595.28 - 350) / 2, about
					// 122.6.
					float posX = (pageSize.getWidth() - imageWidth) / 2f;
					float posY = pageSize.getHeight() - imageHeight;
					
					Log.d("Test", "RectWidth: " + rectWidth + "\nRectHeight: " + rectHeight + "\nPdImageWidth: " + imageWidth + "\nPdImageHeight: " + imageHeight);
					Log.d("Test", "PDImageWidth : " + image.getWidth() + "\nPDImageHeight: " + image.getHeight());
					
					// Subtracting 25 from posY moves the image 25 points down, leaving a top
					// margin.
					c.drawImage(image, posX, posY - 25, image.getWidth() * imageScale, image.getHeight() * imageScale);
					a.livestreamPdfLayout.destroyDrawingCache();
					c.close();
					
					writer.save(fOut);
					writer.close();
					
					// The finished file is copied into the MediaStore entry only when one was
					// inserted, and a copy failure only shows a toast.
					if (uri != null)
					{
						try
						{
							OutputStream outputStream = a.getContentResolver().openOutputStream(uri);
							Files.copy(file.toPath(), outputStream);
							
							outputStream.close();
						} catch (IOException e)
						{
							Toast.makeText(a, "Failed to create file", Toast.LENGTH_SHORT).show();
						}
					}
				} catch (IOException e)
				{
					// Rethrowing skips the viewer launch and lands in the outer catch, which logs
					// the error.
					e.printStackTrace();
					// No viewer for a PDF that was not written
					throw e;
				} catch (Resources.NotFoundException e)
				{
					// A missing isTablet resource only prints the trace and skips the save, but
					// the viewer is still launched on the file.
					e.printStackTrace();
				} finally
				{
					fOut.close();
				}
				
				// The authority must match a FileProvider declared for the app, and read
				// permission is granted to the viewer below.
				Uri pdfUri = FileProvider.getUriForFile(a, "com.npc_app.provider", file);
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.putExtra(Intent.EXTRA_STREAM, pdfUri);
				intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				intent.setDataAndType(pdfUri, "application/pdf");
				try
				{
					a.startActivity(intent);
					
				} catch (ActivityNotFoundException e)
				{
					Toast.makeText(a, "No Application available to view pdf",
						Toast.LENGTH_LONG).show();
				}
			} catch (IOException e)
			{
				// Any IOException ends here, including the rethrown one, so no viewer is launched.
				Log.e("error", e.getLocalizedMessage());
			}
			
			// The PDF button is made visible after both a successful export and a caught
			// IOException.
			a.pdfButton.setVisibility(View.VISIBLE); return; }
			case 5: { TestPreviewActivity context = (TestPreviewActivity) target; View layout = context.resultsLayout;
			
			// One-shot: the listener removes itself before the pages are built.
			layout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
			
			int pdfH = layout.getHeight();
			int pdfD = layout.getWidth();
			
			// Pages are built only after the results layout has been measured.
			context.buildPages(); return; }
			// Reached for any mode outside 0 to 5, and it unregisters from the static pageLayout1
			// view.
			default: { TestPreviewActivity.pageLayout1.getViewTreeObserver().removeOnGlobalLayoutListener(this);

            // Target here is a MultiClickListener whose inst holds the TestPreviewActivity that
            // saves the PDF.
            MultiClickListener listener = (MultiClickListener) target;

            TestPreviewActivity.pageLayout1.getHeight();
            TestPreviewActivity.pageLayout1.getWidth();

            ((TestPreviewActivity) listener.inst).savePdf(); return; }
        }
    }
}
