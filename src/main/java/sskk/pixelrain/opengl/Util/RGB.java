/*
 * Plain holder of three colour bytes, all 0 unless set through the constructor or the setters.
 */
package sskk.pixelrain.opengl.Util;

/**
 * Holds a default colour as red, green and blue bytes.
 */
public class RGB
{
	/**
	 * Java bytes are signed, so channel values above 127 read back negative: (byte)200 is -56.
	 */
	private byte defaultR = 0, defaultG = 0, defaultB = 0;
	
	public RGB()
	{
	}
	
	public RGB(byte defaultR, byte defaultG, byte defaultB)
	{
		this.setDefaultR(defaultR);
		this.setDefaultG(defaultG);
		this.setDefaultB(defaultB);
	}
	
	public void setDefaultR(byte defaultR)
	{
		this.defaultR = defaultR;
	}

	public byte getDefaultR()
	{
		return this.defaultR;
	}
	
	public void setDefaultG(byte defaultG)
	{
		this.defaultG = defaultG;
	}

	public byte getDefaultG()
	{
		return this.defaultG;
	}
	
	public void setDefaultB(byte defaultB)
	{
		this.defaultB = defaultB;
	}

	public byte getDefaultB()
	{
		return this.defaultB;
	}
}
