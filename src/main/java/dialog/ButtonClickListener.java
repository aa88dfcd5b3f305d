package dialog;

// Receives the click on a DialogBuilder dialog's button
public interface ButtonClickListener {
    void onClick(DialogBuilder dialog);
}
