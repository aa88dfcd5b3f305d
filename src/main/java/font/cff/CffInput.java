package font.cff;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.ContextThemeWrapper;
import android.view.View;

import androidx.appcompat.app.AlertController$RecycleListView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.selrobex.ConnectionActivity;

import java.io.EOFException;

import app.activation.ActionClickListener;
import common.Errors;
import dialog.ButtonClickListener;
import dialog.DialogBuilder;
import model.Entry;
import receiver.AlertParams;
import receiver.AppAlertDialog;
import receiver.DialogController;
import receiver.ItemAdapter;
import receiver.ItemClickHandler;
import trie.TrieNode;
import ui.ViewCommand;

// The position and data fields serve several roles: byte reader, trie builder and dialog builder.
public class CffInput implements ButtonClickListener, ViewCommand {
    public int position;
    public final Object data;

    /**
     * The theme is resolved from 0 first, then resolved again from that result. The resolved id
     * stays in position for buildDialog.
     */
    public CffInput(Context context) {
        int num = AppAlertDialog.resolveDialogTheme(context, 0);
        this.data = new AlertParams(new ContextThemeWrapper(context, AppAlertDialog.resolveDialogTheme(context, num)));
        this.position = num;
    }

    // Follows (creating as needed) the trie path of all key bytes and stores the value at its end.
    public void putTrieValue(Object value, byte[]... keys) {
        TrieNode currentNode = (TrieNode) this.data;
        // Size counts bytes across all keys together, so it is the depth of the final node.
        int size = 0;
        byte[][] allKeys = keys;
        int keyCount = allKeys.length;
        for (int keyIndex = 0; keyIndex < keyCount; keyIndex++) {
            byte[] key = allKeys[keyIndex];
            for (byte b : key) {
                TrieNode temp = (TrieNode) ((TrieNode) currentNode).children.get(b);
                if (temp == null) {
                    temp = new TrieNode();
                    ((TrieNode) currentNode).children.put(b, temp);
                }
                currentNode = temp;
                size++;
            }
        }
        // Each path takes a value only once. A repeat gets stateError, and the first value stays.
        if (((TrieNode) currentNode).value == null) {
            ((TrieNode) currentNode).value = value;
            // Position tracks the deepest stored path. For example, keys of 2 and 3 bytes in one
            // call give 5.
            this.position = Math.max(this.position, size);
            return;
        }
        Errors.stateError("Value already set for this trie node");
    }

    @Override
    public boolean perform(View view) {
        ((BottomSheetBehavior) this.data).B(this.position);
        return true;
    }

    /**
     * Copies the builder parameters into the dialog controller. Views that already exist are
     * updated directly.
     */
    public AppAlertDialog buildDialog() {
        AppAlertDialog alertDialog = new AppAlertDialog(((AlertParams) this.data).context, this.position);
        View view = ((AlertParams) this.data).customTitleView;
        DialogController alertController = alertDialog.controller;
        if (view != null) {
            // A custom title view takes the place of both the title text and the icon.
            alertController.customTitleView = view;
        } else {
            CharSequence str = ((AlertParams) this.data).title;
            if (str != null) {
                alertController.title = str;
                if (alertController.titleView != null) {
                    alertController.titleView.setText(str);
                }
            }
            Drawable drawable = ((AlertParams) this.data).icon;
            if (drawable != null) {
                alertController.icon = drawable;
                if (alertController.iconView != null) {
                    alertController.iconView.setVisibility(0);
                    alertController.iconView.setImageDrawable(drawable);
                }
            }
        }
        if (((AlertParams) this.data).message != null) {
            alertController.message = ((AlertParams) this.data).message;
            if (alertController.messageView != null) {
                alertController.messageView.setText(((AlertParams) this.data).message);
            }
        }
        Message buttonMessage;
        if (((AlertParams) this.data).positiveButtonText != null) {
            if (((AlertParams) this.data).positiveButtonListener != null) {
                Handler mHandler = alertController.handler;
                ActionClickListener onActionClickListener = ((AlertParams) this.data).positiveButtonListener;
                // What -1 matches DialogInterface.BUTTON_POSITIVE. Without a listener the button
                // gets no message.
                buttonMessage = mHandler.obtainMessage(-1, onActionClickListener);
            } else {
                buttonMessage = null;
            }
            alertController.positiveButtonText = ((AlertParams) this.data).positiveButtonText;
            alertController.positiveButtonMessage = buttonMessage;
        }
        // The list view is built only when an adapter is set.
        if (((AlertParams) this.data).adapter != null) {
            AlertController$RecycleListView recycleListView = (AlertController$RecycleListView) ((AlertParams) this.data).inflater.inflate(alertController.listLayout, null);
            int i = ((AlertParams) this.data).isSingleChoice ? alertController.singleChoiceItemLayout : alertController.listItemLayout;
            alertController.adapter = ((AlertParams) this.data).adapter == null
                    ? new ItemAdapter(((AlertParams) this.data).context, i, android.R.id.text1, null)
                    : ((AlertParams) this.data).adapter;
            alertController.checkedItem = ((AlertParams) this.data).checkedItem;
            if (((AlertParams) this.data).onClickListener != null) {
                recycleListView.setOnItemClickListener(new ItemClickHandler((AlertParams) this.data, alertController));
            }
            if (((AlertParams) this.data).isSingleChoice) {
                // Mode 1 is ListView.CHOICE_MODE_SINGLE.
                recycleListView.setChoiceMode(1);
            }
            alertController.listView = recycleListView;
        }
        // The dialog is always cancelable and clears any cancel or dismiss listener, whatever the
        // parameters hold.
        alertDialog.setCancelable(true);
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.setOnCancelListener(null);
        alertDialog.setOnDismissListener(null);
        if (((AlertParams) this.data).onKeyListener != null) {
            alertDialog.setOnKeyListener(((AlertParams) this.data).onKeyListener);
        }
        return alertDialog;
    }

    /**
     * Reads ahead without moving position. An index past either end becomes EOFException.
     */
    public int peekUnsignedByte(int skip) throws EOFException {
        int retValue;
        try {
            retValue = ((byte[]) this.data)[this.position + skip] & 255;
        } catch (RuntimeException e) {
            retValue = -1;
        }
        if (retValue < 0) {
            throw new EOFException();
        }
        return retValue;
    }

    @Override
    public void onClick(DialogBuilder dialog) {
        // An instance built with position 4 opens the page from the activity held in data and
        // leaves the dialog open. Any other value dismisses the dialog.
        if (this.position == 4) {
            Uri parse = Uri.parse("http://downloads.vendor.example/app");
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            intent.setData(parse);
            ((ConnectionActivity) this.data).startActivity(intent);
            return;
        }
        dialog.dismiss();
    }

    /**
     * A trie root with position 0, which putTrieValue raises to the deepest key length.
     */
    public CffInput() {
        this.data = new TrieNode();
    }

    /**
     * At the end of data this returns -1, and position moves only after a successful read.
     */
    public int readUnsignedByte() {
        try {
            byte[] bArr = (byte[]) this.data;
            int i = this.position;
            int value = bArr[i] & 255;
            this.position = i + 1;
            return value;
        } catch (RuntimeException e) {
            return -1;
        }
    }

    /**
     * At the end of data this does nothing, with no error and no change to position.
     */
    public void skipByte() {
        try {
            Object obj = this.data;
            int i = this.position;
            byte b = ((byte[]) obj)[i];
            this.position = i + 1;
        } catch (RuntimeException e) {
        }
    }

    public CffInput(int p, Entry[] data) {
        this.position = p;
        this.data = data;
    }

    public CffInput(byte[] data) {
        this.position = 0;
        this.data = data;
    }

    public CffInput(int p, Object data) {
        this.data = data;
        this.position = p;
    }

    /**
     * Zero length yields an empty array. When too few bytes remain, EOFException is thrown
     * unchecked and position does not move.
     */
    public byte[] readBytes(int length) {
        if (length < 0) {
            Errors.argumentError("length is negative");
            return null;
        }
        int length2 = ((byte[]) this.data).length;
        if (length2 - this.position >= length) {
            byte[] bArr = new byte[length];
            System.arraycopy((byte[]) this.data, this.position, bArr, 0, length);
            this.position += length;
            return bArr;
        }
        throw sneakyThrow(new EOFException());
    }

    /**
     * Big-endian: bytes 01 02 03 04 give 0x01020304, and bytes from 80 upward give a negative int.
     * Position still moves past the bytes read before a failure.
     */
    public int readInt() throws EOFException {
        int i1 = readUnsignedByte();
        int i2 = readUnsignedByte();
        int i3 = readUnsignedByte();
        int i4 = readUnsignedByte();
        // Any -1 from a read makes the combined OR negative.
        if ((i1 | i2 | i3 | i4) >= 0) {
            return ((((i1 << 24) + (i2 << 16)) + (i3 << 8)) + i4) | 0;
        }
        throw new EOFException();
    }

    /**
     * Unlike readUnsignedByte, this turns the end of data into EOFException.
     */
    public int readStrictUnsignedByte() {
        int i = readUnsignedByte();
        if (i < 0) {
            throw sneakyThrow(new EOFException());
        }
        return i;
    }

    /**
     * Big-endian: bytes 12 34 give 4660.
     */
    public int readUnsignedShort() {
        int i1 = readUnsignedByte();
        int i2 = readUnsignedByte();
        if (((i1 | i2) >= 0)) {
            return (i1 << 8) + i2;
        }
        throw sneakyThrow(new EOFException());
    }

    // Throws a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased, so the checked exception propagates unchanged. The RuntimeException
        // return type only lets callers write throw.
        throw (T) thrown;
    }
}
