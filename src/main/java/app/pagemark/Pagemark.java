/*
 * Lists the page marks a user can set, each pairing a label string resource with an icon drawable;
 * fromOrdinal turns a stored ordinal back into its constant.
 */
package app.pagemark;

import com.yjilearninghub.R;

/**
 * Reordering these constants changes their ordinals and so the mark that fromOrdinal returns for a
 * stored value.
 */
public enum Pagemark {
    KNOW(R.string.pagemark_iknowthis, R.drawable.maticon_wb_incandescent_black_24dp),
    NEEDSWORK(R.string.pagemark_needswork, R.drawable.maticon_replay_black_24dp),
    IMPORTANT(R.string.pagemark_important, R.drawable.maticon_star_black_24dp),
    IGNORE(R.string.pagemark_ignore, R.drawable.maticon_close_black_24dp),
    TEST(R.string.pagemark_test, R.drawable.maticon_done_all_black_24dp),
    ASKHELP(R.string.pagemark_askforhelp, R.drawable.maticon_question_answer_black_24dp);
	
	public int textResId;
	public int iconResId;
    
    Pagemark(int textResId, int iconResId) {
        this.textResId = textResId;
        this.iconResId = iconResId;
    }
    
    public static Pagemark fromOrdinal(int ordinal) {
		// With six constants, an ordinal of -1 or 6 yields null, so callers must handle a missing
		// mark.
		if(ordinal < 0 || ordinal >= values().length) {
            String.format("Invalid ordinal %d for enum", ordinal);
		    return null;
        }
		
        return values()[ordinal];
	}
	
	public int getIconResId() {
		return this.iconResId;
    }
}
