/*
 * Plain state holder for a body: vectors p, v and f, floats a, w, t and m, two limits that default
 * to -1, and a static flag. It also keeps rot, a unit vector that setA sets to (cos a, sin a).
 * Nothing in this class advances the state on its own.
 */
package sskk.pixelrain.chipmunk.classes;

public class cpBody {

	public cpVect p = cpVect.cpvzero();

	public cpVect v = cpVect.cpvzero();

	public cpVect f = cpVect.cpvzero();

	protected float a = 0;

	protected float w = 0;

	protected float t = 0;

	public float m;
	public float v_limit = -1;

	public float w_limit = -1;

	private boolean isStatic = false;

	public cpVect rot = new cpVect(1, 0);

	public cpBody(cpVect pos, float m) {
		this.m = m;
		// A null position is replaced by a new zero vector; otherwise the caller's vector itself
		// becomes p.
		this.p = (pos == null) ? new cpVect() : pos;
	}

	/**
	 * Assigns m and p again after the constructor, so p ends up exactly as passed, null included.
	 */
	public static cpBody getAlreadyInitBody(cpVect pos, float mass) {
		cpBody body = new cpBody(pos, mass); 
		body.m = mass;
		body.p = pos;
		return body;
	}
	
	public static cpBody getAlreadyInitBodyAtLocation(cpVect pos, float mass){
		return cpBody.getAlreadyInitBody(pos, mass);
	}

	public boolean isStatic() {
		return isStatic;
	}

	public void setStatic(boolean isStatic) {
		this.isStatic = isStatic;
	}

	public float getM() {
		return m;
	}

	public void setM(float m) {
		this.m = m;
	}

	public cpVect getP() {
		return p;
	}

	public void setP(cpVect p) {
		this.p = p;
	}

	public cpVect getV() {
		return v;
	}

	public void setV(cpVect v) {
		this.v = v;
	}

	public cpVect getF() {
		return f;
	}

	public void setF(cpVect f) {
		this.f = f;
	}

	public float getA() {
		return a;
	}

	public void setA(float a) {
		// Keeps rot in step with the angle; for example, a = π/2 gives rot ≈ (0, 1). setJustA
		// skips this step and leaves rot at the previous angle.
		rot = new cpVect((float)Math.cos(a),(float)Math.sin(a));
		this.a = a;
	}
	public void setJustA(float a) {
		this.a = a;
	}
	


	public float getW() {
		return w;
	}

	public void setW(float w) {
		this.w = w;
	}

	public float getT() {
		return t;
	}

	public void setT(float t) {
		this.t = t;
	}

	public float getV_limit() {
		return v_limit;
	}

	public void setV_limit(float vLimit) {
		v_limit = vLimit;
	}

	public float getW_limit() {
		return w_limit;
	}

	public void setW_limit(float wLimit) {
		w_limit = wLimit;
	}

	/**
	 * Writes into the existing p vector instead of replacing it, so a vector shared with the
	 * caller at construction changes as well.
	 */
	public void setP(int newx, int newy) {
		this.p.x = newx;
		this.p.y = newy;
	}

	public void setP(float newx, float newy) {
		this.p.x = newx;
		this.p.y = newy;
	}

	public String toString() {
		String s = "\ncpBody";
		s += "\nm "+ m;
		s += "\np "+ p.toString();
		s += "\nv "+ v.toString();
		s += "\nf "+ f.toString();
		s += "\na "+ a;
		s += "\nw "+ w;
		s += "\nt "+ t;
		s += "\nv_limit "+ v_limit;
		s += "\nw_limit "+ w_limit;
		s += "\nstatic "+ isStatic;
		s += "\n"+ super.toString();
		return s;
	}
}
