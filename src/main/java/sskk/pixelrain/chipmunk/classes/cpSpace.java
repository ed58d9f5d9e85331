/*
 * Holds the solver and simulation settings for a space, which the constructor fills with starting
 * values. toString renders them as a text dump with one field per line.
 */
package sskk.pixelrain.chipmunk.classes;

public class cpSpace
{
	public int iterations;
	public int elasticIterations;

	public cpVect gravity;
	public float damping;

	public float idleSpeedThreshold;
	public float sleepTimeThreshold;
	
	public cpSpace(){
		iterations=30;
	    elasticIterations=0;

	    gravity= cpVect.cpvzero();
	    damping=1;

	    idleSpeedThreshold=0;
	    sleepTimeThreshold=-1;
	}
	
	public String toString()
	{
		String s="\nspace: ";
		s+="\niterations "+this.iterations;
		s+="\nelasticIterations: "+this.elasticIterations;
		// Gravity is appended through cpVect's own toString, which starts with its own newline.
		s+="\ngravity: "+this.gravity;
		
		s+="\ndamping: "+this.damping;
		
		s+="\nidleSpeedThreshold: "+this.idleSpeedThreshold;
		s+="\nsleepTimeThreshold:"+this.sleepTimeThreshold;
		
		return s;
	}
	
}
