/*
 * A mutable holder for one cached row: CacheDatabase.toRecord fills it through the setters, and
 * since it has no getters, toString is the only way its values come back out, in column order.
 */
package cn.jiguang.storage;

/**
 * One cached row as CacheDatabase.toRecord reads it: five text columns, then six numbers.
 */
public final class CacheRecord {

	private String column1;
	private String column2;
	private String column3;
	private String column4;
	private String column5;
	/**
	 * Numeric columns stay 0 when their setter is never called, so toString cannot tell an unset
	 * value from a stored 0.
	 */
	private int column6;
	private int column7;
	private int column8;
	private int column9;
	private int column10;
	private int column11;

	public void setColumn1(String column1) {
		this.column1 = column1;
	}

	public void setColumn2(String column2) {
		this.column2 = column2;
	}

	public void setColumn3(String column3) {
		this.column3 = column3;
	}

	public void setColumn4(String column4) {
		this.column4 = column4;
	}

	public void setColumn5(String column5) {
		this.column5 = column5;
	}

	public void setColumn6(int column6) {
		this.column6 = column6;
	}

	public void setColumn7(int column7) {
		this.column7 = column7;
	}

	public void setColumn8(int column8) {
		this.column8 = column8;
	}

	public void setColumn9(int column9) {
		this.column9 = column9;
	}

	public void setColumn10(int column10) {
		this.column10 = column10;
	}

	public void setColumn11(int column11) {
		this.column11 = column11;
	}

	@Override
	public String toString() {
		// CacheDatabaseTest compares this exact text, so renaming a field or changing a separator
		// breaks that test.
		return "CacheRecord{column1=" + column1 + ", column2=" + column2 + ", column3=" + column3
				+ ", column4=" + column4 + ", column5=" + column5 + ", column6=" + column6
				+ ", column7=" + column7 + ", column8=" + column8 + ", column9=" + column9
				+ ", column10=" + column10 + ", column11=" + column11 + "}";
	}
}
