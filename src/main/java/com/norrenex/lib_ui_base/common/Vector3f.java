/*
 * A mutable three-component float vector with length, dot and cross products, normalization,
 * component-wise and scalar arithmetic, and rotation about an axis. CrossIn and NormalizeIn
 * overwrite this vector, while the other operations return a new Vector3f and leave this one
 * unchanged. The rotation methods compute in double and narrow each result to float.
 */
package com.norrenex.lib_ui_base.common;

public class Vector3f {
	private float m_fX, m_fY, m_fZ;

	public float getX() {
		return m_fX;
	}

	public float getY() {
		return m_fY;
	}

	public float getZ() {
		return m_fZ;
	}

	public void setX(float m_fX) {
		this.m_fX = m_fX;
	}

	public void setY(float m_fY) {
		this.m_fY = m_fY;
	}

	public void setZ(float m_fZ) {
		this.m_fZ = m_fZ;
	}

	public Vector3f() {
		setX(0);
		setY(0);
		setZ(0);
	}

	public Vector3f(float fX, float fY, float fZ) {
		setX(fX);
		setY(fY);
		setZ(fZ);
	}

	/**
	 * Copies the three components, so later changes to either vector do not affect the other; a
	 * null argument throws NullPointerException.
	 */
	public Vector3f(Vector3f vv3NewVector) {
		setX(vv3NewVector.getX());
		setY(vv3NewVector.getY());
		setZ(vv3NewVector.getZ());
	}
	
	/**
	 * Euclidean length, e.g. (3, 4, 0) gives sqrt(9 + 16 + 0) = 5.
	 */
	public float Length()
	{
		return (float) Math.sqrt(m_fX * m_fX + m_fY * m_fY + m_fZ * m_fZ);
	}
	
	/**
	 * The squares and their sum are still computed in float; only the square root and the returned
	 * value are double.
	 */
	public double Lengthd()
	{
		return (Math.sqrt(m_fX * m_fX + m_fY * m_fY + m_fZ * m_fZ));
	}
	
	public float Dot(Vector3f p_vv3Dot)
	{
		return (((this.getX() * p_vv3Dot.getX()) + (this.getY() * p_vv3Dot.getY()) + (this.getZ() * p_vv3Dot.getZ())));
	}
	
	/**
	 * Each component is widened to double before multiplying, so the products and their sum are
	 * computed in double precision, unlike Dot.
	 */
	public double Dotd(Vector3f p_vv3Dot)
	{
		return ((((double) this.getX() * p_vv3Dot.getX()) + ((double) this.getY() * p_vv3Dot.getY()) + ((double) this.getZ() * p_vv3Dot.getZ())));
	}
	
	/**
	 * Divides each component by the length, e.g. (3, 4, 0) becomes (0.6, 0.8, 0); for the zero
	 * vector l is 0 and every component becomes NaN.
	 */
	public Vector3f Normalize()
	{
		float l = Length();
		return new Vector3f(getX() / l, getY() / l, getZ() / l);
	}
	
	public void NormalizeIn()
	{
		float l = Length();
		setX(getX() / l);
		setY(getY() / l);
		setZ(getZ() / l);
	}
	
	/**
	 * The three results are held in locals until all are computed, because the formulas for y and
	 * z read the old x and y; e.g. (1, 0, 0) crossed with (0, 1, 0) becomes (0, 0, 1).
	 */
	public void CrossIn(Vector3f p_vCross)
	{
		float x = getY() * p_vCross.getZ() - getZ() * p_vCross.getY();
		float y = getZ() * p_vCross.getX() - getX() * p_vCross.getZ();
		float z = getX() * p_vCross.getY() - getY() * p_vCross.getX();
		setX(x);
		setY(y);
		setZ(z);
	}
	
	public Vector3f AddVector(Vector3f p_vAdd)
	{
		float fX = getX() + p_vAdd.getX();
		float fY = getY() + p_vAdd.getY();
		float fZ = getZ() + p_vAdd.getZ();
		return new Vector3f(fX, fY, fZ);
	}
	
	public Vector3f MinusVector()
	{
		float fX = -getX();
		float fY = -getY();
		float fZ = -getZ();
		return new Vector3f(fX, fY, fZ);
	}
	
	/**
	 * Returns this minus the argument, component by component.
	 */
	public Vector3f MinusVector(Vector3f p_vAdd)
	{
		float fX = getX() - p_vAdd.getX();
		float fY = getY() - p_vAdd.getY();
		float fZ = getZ() - p_vAdd.getZ();
		return new Vector3f(fX, fY, fZ);
	}
	
	/**
	 * Scales every component by the given factor.
	 */
	public Vector3f MultiplyVector(float p_fAddValue)
	{
		float fX = getX() * p_fAddValue;
		float fY = getY() * p_fAddValue;
		float fZ = getZ() * p_fAddValue;
		return new Vector3f(fX, fY, fZ);
	}
	
	/**
	 * Component-wise product, e.g. (1, 2, 3) and (4, 5, 6) give (4, 10, 18).
	 */
	public Vector3f MultiplyVector(Vector3f p_vMultiply)
	{
		float fX = getX() * p_vMultiply.getX();
		float fY = getY() * p_vMultiply.getY();
		float fZ = getZ() * p_vMultiply.getZ();
		return new Vector3f(fX, fY, fZ);
	}
	
	/**
	 * Rotates this vector by p_dAmount radians about the axis p_vVector using Rodrigues' formula,
	 * axis*(axis·v)*(1 - cos) + v*cos + (axis×v)*sin, which holds for a unit-length axis; e.g. (1,
	 * 0, 0) about (0, 0, 1) by pi/2 gives dot 0 and result (0, 1, 0).
	 */
	public Vector3f RotateVectorCC(Vector3f p_vVector, double p_dAmount)
	{
		double vector_x = getX(), vector_y = getY(), vector_z = getZ();
	    double u = p_vVector.getX(), v = p_vVector.getY(), w = p_vVector.getZ();

	    double dot_out = (u * vector_x) + (v * vector_y) + (w * vector_z);

	    double x = (u * dot_out) * (1.0 - Math.cos(p_dAmount)) + (vector_x * Math.cos(p_dAmount)) + ((-w * vector_y + v * vector_z) * Math.sin(p_dAmount));
	    double y = (v * dot_out) * (1.0 - Math.cos(p_dAmount)) + (vector_y * Math.cos(p_dAmount)) + ((w * vector_x - u * vector_z) * Math.sin(p_dAmount));
	    double z = (w * dot_out) * (1.0 - Math.cos(p_dAmount)) + (vector_z * Math.cos(p_dAmount)) + ((-v * vector_x + u * vector_y) * Math.sin(p_dAmount));
	    
	    return new Vector3f((float) x, (float) y, (float) z);
	}
	
	/**
	 * Same formula as RotateVectorCC but computes and returns only the x component.
	 */
	public float RotateVectorCC_X(Vector3f p_vVector, double p_dAmount)
	{
		double vector_x = getX(), vector_y = getY(), vector_z = getZ();
	    double u = p_vVector.getX(), v = p_vVector.getY(), w = p_vVector.getZ();

	    double dot_out = (u * vector_x) + (v * vector_y) + (w * vector_z);

	    double x = (u * dot_out) * (1.0 - Math.cos(p_dAmount)) + (vector_x * Math.cos(p_dAmount)) + ((-w * vector_y + v * vector_z) * Math.sin(p_dAmount));

	    return (float) x;
	}
	
	/**
	 * Returns only the y component of the RotateVectorCC result.
	 */
	public float RotateVectorCC_Y(Vector3f p_vVector, double p_dAmount)
	{
		double vector_x = getX(), vector_y = getY(), vector_z = getZ();
	    double u = p_vVector.getX(), v = p_vVector.getY(), w = p_vVector.getZ();

	    double dot_out = (u * vector_x) + (v * vector_y) + (w * vector_z);

	    double y = (v * dot_out) * (1.0 - Math.cos(p_dAmount)) + (vector_y * Math.cos(p_dAmount)) + ((w * vector_x - u * vector_z) * Math.sin(p_dAmount));
	    
	    return (float) y;
	}
	
	/**
	 * Returns only the z component of the RotateVectorCC result.
	 */
	public float RotateVectorCC_Z(Vector3f p_vVector, double p_dAmount)
	{
		double vector_x = getX(), vector_y = getY(), vector_z = getZ();
	    double u = p_vVector.getX(), v = p_vVector.getY(), w = p_vVector.getZ();

	    double dot_out = (u * vector_x) + (v * vector_y) + (w * vector_z);

	    double z = (w * dot_out) * (1.0 - Math.cos(p_dAmount)) + (vector_z * Math.cos(p_dAmount)) + ((-v * vector_x + u * vector_y) * Math.sin(p_dAmount));
	    
	    return (float) z;
	}
}
