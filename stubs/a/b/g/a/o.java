package a.b.g.a;

/**
 * Stand-in for the support library's FragmentManager (obfuscated as a.b.g.a.o): it holds the activity on
 * which its fragments are shown.
 */
public class o {
	public final k a;
	
	public o(k activity) {
		a = activity;
	}
}
