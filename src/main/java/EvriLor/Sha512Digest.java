/*
 * Configures the base digest for 256 output bits and loads eight fixed 64-bit starting state words
 * on every reset; clone builds a new instance and copies this one's state into it through copyTo.
 */
package EvriLor;

public class Sha512Digest extends DigestBase
{
	public Sha512Digest()
	{
		this.outputBits = 256;
		this.reset();
	}

	@Override
	public Object clone() throws CloneNotSupportedException
	{
		Sha512Digest other = new Sha512Digest();
		this.copyTo(other);
		return other;
	}
	
	@Override
	public void reset()
	{
		super.reset();
		
		state[0]=2463787394917988140L;
		state[1]=-6965556091613846334L;
		state[2]=2563595384472711505L;
		state[3]=-7622211418569250115L;
		state[4]=-7626776825740460061L;
		state[5]=-4729309413028513390L;
		state[6]=3098927326965381290L;
		state[7]=1060366662362279074L;
	}
}
