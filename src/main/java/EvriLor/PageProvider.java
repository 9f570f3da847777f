package EvriLor;

/**
 * Where a reader records the page that follows a full one.
 */
public class PageProvider {
	private String nextPage;

	public void setNextPage(String nextPage) {
		this.nextPage = nextPage;
	}

	public String getNextPage() {
		return nextPage;
	}
}
