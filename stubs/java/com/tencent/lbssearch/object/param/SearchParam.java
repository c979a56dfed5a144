package com.tencent.lbssearch.object.param;

/**
 * Stand-in for the Tencent place search SDK's SearchParam: a keyword search for places in a
 * region (a city), at most page_size answers.
 */
public class SearchParam {

	private String keyword;
	private Region boundary;
	private int pageSize = 10;

	public SearchParam keyword(String keyword) {
		this.keyword = keyword;
		return this;
	}

	public SearchParam boundary(Region boundary) {
		this.boundary = boundary;
		return this;
	}

	public SearchParam page_size(int pageSize) {
		this.pageSize = pageSize;
		return this;
	}

	public String getKeyword() {
		return keyword;
	}

	public Region getBoundary() {
		return boundary;
	}

	public int getPageSize() {
		return pageSize;
	}

	/** A search region: a city given by name, e.g. poi("南昌"). */
	public static class Region {

		private String city;

		public Region poi(String city) {
			this.city = city;
			return this;
		}

		public String getCity() {
			return city;
		}
	}
}
