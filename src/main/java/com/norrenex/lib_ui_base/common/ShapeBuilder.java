/*
 * Builds flat float vertex arrays and short index arrays for three shapes: a ring in the XZ plane,
 * a UV sphere with or without tangent frames, and a cube made from eight corner arrays. Each shape
 * has a count method, an overload that allocates a new array of that size, and an overload that
 * fills a caller's array, so a reused buffer must be sized from the same count method. The index
 * builders address vertices through the same row-major grid that the vertex builders write.
 * Because of this, the three constants size both sides and must change together.
 */
package com.norrenex.lib_ui_base.common;

public class ShapeBuilder {
	/**
	 * Angular steps around the ring; each step covers half a degree, so 720 steps close the full
	 * circle.
	 */
	private static final int RING_SIDECOUNT = 720;
	/**
	 * Sphere columns per row, minus one; the grid has an extra seam column that repeats column 0's
	 * position.
	 */
	private static final int SPHERE_NUM_SLICES = 128;
	/**
	 * Latitude bands from the +Y pole to the -Y pole; the vertex grid has one more row than this.
	 */
	private static final int SPHERE_NUM_STACKS = 64;
	
	/**
	 * Float count for CreateRingVrt: 721 steps, each with an inner and an outer vertex of 8
	 * floats, so 721 * 8 * 2 = 11536.
	 */
	static public int GetRingVrtBufElementsCount()
	{
		final int iRingVertexSize = 8; // pos(3) + pos copy(3) + uv(2)
		return (RING_SIDECOUNT + 1) * iRingVertexSize * 2; //outer + inner
	}
	
	/**
	 * Allocates exactly GetRingVrtBufElementsCount floats, then fills them through the overload
	 * below.
	 */
	public static float[] CreateRingVrt(float fInnerRadius,
										float fOuterRadius
									)
	{
		float[] fBuffer = new float[ GetRingVrtBufElementsCount() ];
		CreateRingVrt(fInnerRadius, fOuterRadius, fBuffer);
		return fBuffer;
	}
	
	/**
	 * Writes interleaved inner/outer vertex pairs; fBuffer needs at least
	 * GetRingVrtBufElementsCount floats, otherwise the final writes throw
	 * ArrayIndexOutOfBoundsException.
	 */
	public static void CreateRingVrt(float fInnerRadius,
									float fOuterRadius,
									float[] fBuffer)
	{
		float fTheta = 0;
		double dCos  = 0;
		double dSin  = 0;
		final int iVertexSize = 8;
		
		float[] fUV = new float[]{ 0.0f, 0.0f };
		
		for(int iVerts = 0; iVerts <= RING_SIDECOUNT; iVerts ++)
		{
			// Converts half a degree per step to radians; step 720 reaches 360 degrees, so the
			// last pair comes back to the start while carrying fraction 1.
			fTheta = 0.5f * iVerts * 3.141593f / 180.0f;
			dCos = Math.cos( fTheta );
			dSin = Math.sin( fTheta );
			
			//inner and outer vertices are interleaved
			int iInnerVertexOffset = (iVerts * 2) * iVertexSize;
			// Pair i occupies vertices 2i and 2i+1; for example, step 3 puts the inner vertex at
			// float 48 and the outer at float 56, which is the numbering CreateRingIdx relies on.
			int iOuterVertexOffset = (iVerts * 2 + 1) * iVertexSize;
			
			//Inner
			fBuffer[ iInnerVertexOffset + 0 ] = (float)(fInnerRadius * dCos);
			fBuffer[ iInnerVertexOffset + 1 ] = 0.0f;
			fBuffer[ iInnerVertexOffset + 2 ] = (float)(fInnerRadius * dSin);
			// Slots 3 to 5 hold a second copy of the position, not a computed normal.
			fBuffer[ iInnerVertexOffset + 3 ] = fBuffer[ iInnerVertexOffset + 0 ];
			fBuffer[ iInnerVertexOffset + 4 ] = fBuffer[ iInnerVertexOffset + 1 ];
			fBuffer[ iInnerVertexOffset + 5 ] = fBuffer[ iInnerVertexOffset + 2 ];
			
			//UV
			fUV[ 0 ] = iVerts / (float)RING_SIDECOUNT;
			fUV[ 1 ] = 0.0f;
			
			// Slot 6 receives the across-ring value (0 inner, 1 outer) and slot 7 the fraction
			// around the ring; step 360 gives 0.5.
			fBuffer[ iInnerVertexOffset + 6 ] = fUV[ 1 ];
			fBuffer[ iInnerVertexOffset + 7 ] = fUV[ 0 ];
			
			//Outer
			fBuffer[ iOuterVertexOffset + 0 ] = (float)(fOuterRadius * dCos);
			fBuffer[ iOuterVertexOffset + 1 ] = 0.0f;
			fBuffer[ iOuterVertexOffset + 2 ] = (float)(fOuterRadius * dSin);
			fBuffer[ iOuterVertexOffset + 3 ] = fBuffer[ iOuterVertexOffset + 0 ];
			fBuffer[ iOuterVertexOffset + 4 ] = fBuffer[ iOuterVertexOffset + 1 ];
			fBuffer[ iOuterVertexOffset + 5 ] = fBuffer[ iOuterVertexOffset + 2 ];
			
			// The outer vertex keeps its inner partner's around-fraction and takes 1 across the
			// ring.
			fUV[ 1 ] = 1.0f;
			
			fBuffer[ iOuterVertexOffset + 6 ] = fUV[ 1 ];
			fBuffer[ iOuterVertexOffset + 7 ] = fUV[ 0 ];
		}
		
	}
	
	/**
	 * (128 + 1) columns times (64 + 1) rows gives 8385 vertices; at 8 floats each that is 67080
	 * floats.
	 */
	static public int GetSphereVrtBufElementsCount()
	{
		return ( SPHERE_NUM_SLICES + 1 )*( SPHERE_NUM_STACKS + 1 ) * 8; //pos(3) + norm(3) + uv(2) for sphere...
	}
	
	/**
	 * Allocates exactly GetSphereVrtBufElementsCount floats, then fills them.
	 */
	public static float[] CreateSphereVrt(float fRadius)
	{
		float[] fBuffer = new float[ GetSphereVrtBufElementsCount() ];
		CreateSphereVrt(fRadius, fBuffer);
		return fBuffer;
	}	
	
	/**
	 * Fills rows from the +Y pole (stack 0) to the -Y pole (stack 64), 129 vertices per row;
	 * fBuffer needs at least GetSphereVrtBufElementsCount floats.
	 */
	public static void CreateSphereVrt(float fRadius,
									   float[] fBuffer)
	{
		Vector3f v3NormalizeVecTemp = new Vector3f();
		float t = 0.0f, s = 0.0f;
		float v = 0.0f;
		double SphereCosT = 0;
		float SphereY = 0.0f;
		float SphereR = 0.0f;

		for (int iStacks = 0; iStacks <= SPHERE_NUM_STACKS; iStacks++)
		{
			// v runs from 0 to 1 down the stacks and is used as the polar angle v*pi. Each row
			// sits at height r*cos on a circle of radius r*sin; stack 32 gives height about 0 and
			// circle radius r.
			v = (float)iStacks / (float)SPHERE_NUM_STACKS;
			SphereCosT = Math.cos(v * 3.141593f);//cost is in range 1 to -1, stacks = 1...64... therefore cos( ( i/64 ) * PI )
			SphereY = (float)(fRadius * SphereCosT);
			SphereR = (float)(fRadius * Math.sin(v * 3.141593f));
			
			for (int iSlices = 0; iSlices <= SPHERE_NUM_SLICES; iSlices++)
			{
				t = (float)iSlices / (float)(SPHERE_NUM_SLICES);
				s = t * 3.141593f * 2.0f;//s should be in range 0 to (2 * PI)
				
				// In the seam column, u is forced to 1 while the angle returns to 0, so the seam
				// gets its own vertex: same place as column 0, but with u 1 instead of 0.
				if (iSlices == SPHERE_NUM_SLICES)
				{
					//if we are at the end, (i.e. at last slice) then set t=1, and s=0 to join the wrap-around vertices..
					t = 1.0f;
					s = 0.0f; 
				}
				// Vertex (stack, slice) starts at (stack*129 + slice)*8; for example, stack 1
				// slice 0 starts at float 1032.
				int iVertexOffset = (iStacks*(SPHERE_NUM_SLICES + 1) + iSlices)*8;

				//vertex...
				fBuffer[iVertexOffset + 0] = (float)(SphereR * Math.sin(s));
				fBuffer[iVertexOffset + 1] = SphereY;
				fBuffer[iVertexOffset + 2] = (float)(SphereR * Math.cos(s));
				
				if (iSlices == SPHERE_NUM_SLICES)
				{
					//where iSlices == MAX then retrieve the original pos...
					int idx = iVertexOffset - (8*(SPHERE_NUM_SLICES));
					// Steps back 128 vertices to column 0 of the same row and copies x and z, so
					// both seam vertices match exactly rather than through sin/cos of a rounded
					// angle.
					fBuffer[iVertexOffset + 0] = fBuffer[idx + 0];//x
					fBuffer[iVertexOffset + 2] = fBuffer[idx + 2];//z
				} 

				// A single scratch vector is reused for every vertex; the position, after
				// NormalizeIn, is stored as the normal.
				v3NormalizeVecTemp.setX(fBuffer[iVertexOffset + 0]);
				v3NormalizeVecTemp.setY(fBuffer[iVertexOffset + 1]);
				v3NormalizeVecTemp.setZ(fBuffer[iVertexOffset + 2]);
				v3NormalizeVecTemp.NormalizeIn();
				
				//normal...
				fBuffer[iVertexOffset + 3] = v3NormalizeVecTemp.getX();//x
				fBuffer[iVertexOffset + 4] = v3NormalizeVecTemp.getY();//y
				fBuffer[iVertexOffset + 5] = v3NormalizeVecTemp.getZ();//z

				//u
				fBuffer[iVertexOffset + 6] = t;
				//v
				fBuffer[iVertexOffset + 7] = v;
			}
		}
		
	}
	
	/**
	 * The same 8385 vertices at 14 floats each, 117390 floats.
	 */
	static public int GetTangentSphereVrtBufElementsCount()
	{
		return ( SPHERE_NUM_SLICES + 1) * ( SPHERE_NUM_STACKS + 1 ) * 14; //pos(3) + norm(3) + uv(2) + tangent(3) + bitangent(3) for sphere...
	}
	
	public static float[] CreateTangentSphereVrt(float fRadius)
	{
		float[] fBuffer = new float[ GetTangentSphereVrtBufElementsCount() ];
		CreateTangentSphereVrt(fRadius, fBuffer);
		return fBuffer;
	}
	
	/**
	 * Uses the same grid and first 8 floats as CreateSphereVrt with a stride of 14, appending
	 * tangent and bitangent; fBuffer needs at least GetTangentSphereVrtBufElementsCount floats.
	 */
	public static void CreateTangentSphereVrt(float fRadius,
										  	  float[] fBuffer)
	{
		Vector3f v3NormalizeVecTemp = new Vector3f();
		float t = 0.0f, s = 0.0f;
		float v = 0.0f;
		double SphereCosT = 0;
		float SphereY = 0.0f;
		float SphereR = 0.0f;

		for (int iStacks = 0; iStacks <= SPHERE_NUM_STACKS; iStacks++)
		{
			v = (float)iStacks / (float)SPHERE_NUM_STACKS;
			SphereCosT = Math.cos(v * 3.141593f);//cost is in range 1 to -1, stacks = 1...64... therefore cos( ( i/64 ) * PI )
			SphereY = (float)(fRadius * SphereCosT);
			SphereR = (float)(fRadius * Math.sin(v * 3.141593f));
			
			for (int iSlices = 0; iSlices <= SPHERE_NUM_SLICES; iSlices++)
			{
				t = (float)iSlices / (float)(SPHERE_NUM_SLICES);
				s = t * 3.141593f * 2.0f;//s should be in range 0 to (2 * PI)
				
				if (iSlices == SPHERE_NUM_SLICES)
				{
					//if we are at the end, (i.e. at last slice) then set t=1, and s=0 to join the wrap-around vertices..
					t = 1.0f;
					s = 0.0f; 
				}
				int iVertexOffset = (iStacks*(SPHERE_NUM_SLICES + 1) + iSlices)*14;

				//vertex...
				fBuffer[iVertexOffset + 0] = (float)(SphereR * Math.sin(s));
				fBuffer[iVertexOffset + 1] = SphereY;
				fBuffer[iVertexOffset + 2] = (float)(SphereR * Math.cos(s));
				
				if (iSlices == SPHERE_NUM_SLICES)
				{
					//where iSlices == MAX then retrieve the original pos...
					int idx = iVertexOffset - 14*(SPHERE_NUM_SLICES);
					fBuffer[iVertexOffset + 0] = fBuffer[idx + 0];//x
					fBuffer[iVertexOffset + 2] = fBuffer[idx + 2];//z
				} 

				v3NormalizeVecTemp.setX(fBuffer[iVertexOffset + 0 ]);
				v3NormalizeVecTemp.setY(fBuffer[iVertexOffset + 1 ]);
				v3NormalizeVecTemp.setZ(fBuffer[iVertexOffset + 2 ]);
				v3NormalizeVecTemp.NormalizeIn();
				
				//normal...
				fBuffer[iVertexOffset + 3 ] = v3NormalizeVecTemp.getX();//x
				fBuffer[iVertexOffset + 4 ] = v3NormalizeVecTemp.getY();//y
				fBuffer[iVertexOffset + 5 ] = v3NormalizeVecTemp.getZ();//z

				//u
				fBuffer[iVertexOffset + 6 ] = t;
				
				//v
				fBuffer[iVertexOffset + 7 ] = v;

				//tangent...
				fBuffer[iVertexOffset +  8 ] = (float)Math.cos(s);
				// The tangent (cos s, 0, -sin s) is the derivative of the direction (sin s, cos s)
				// with respect to s, and has unit length; at the seam s is 0, so it matches column
				// 0.
				fBuffer[iVertexOffset +  9 ] = 0;
				fBuffer[iVertexOffset + 10 ] = (float)(-Math.sin(s));

				//Binormal(bitangent)...
				fBuffer[iVertexOffset + 11 ] = (float)(Math.cos(v * 3.141593f) * Math.sin(s));
				// The bitangent is the derivative of the unit position with respect to the polar
				// angle v*pi, pointing toward the -Y pole.
				fBuffer[iVertexOffset + 12 ] = (float)(-Math.sin(v * 3.141593f));
				fBuffer[iVertexOffset + 13 ] = (float)(Math.cos(v * 3.141593f) * Math.cos(s));
			}
		}

	}
	
	/**
	 * Builds the same 8-float vertices as CreateSphereVrt into a local array. It then returns them
	 * expanded to a non-indexed triangle list of GetSphereIndexCount vertices: 48384 * 8 = 387072
	 * floats.
	 */
	public static float[] CreateSphere(float fRadius)
	{
		int nNumVert = (SPHERE_NUM_STACKS + 1)*(SPHERE_NUM_SLICES + 1);
		
		float[] vertexBuffer = new float[nNumVert * 8];//vertices...
		Vector3f v3NormalizeVecTemp = new Vector3f();
		float t = 0.0f, s = 0.0f;
		float v = 0.0f;
		double SphereCosT = 0;
		float SphereY = 0.0f;
		float SphereR = 0.0f;

		for (int iStacks = 0; iStacks <= SPHERE_NUM_STACKS; iStacks++)
		{
			v = (float)iStacks / (float)SPHERE_NUM_STACKS;
			SphereCosT = Math.cos(v * 3.141593f);//cost is in range 1 to -1, stacks = 1...64... therefore cos( ( i/64 ) * PI )
			SphereY = (float)(fRadius * SphereCosT);
			SphereR = (float)(fRadius * Math.sin(v * 3.141593f));
			
			for (int iSlices = 0; iSlices <= SPHERE_NUM_SLICES; iSlices++)
			{
				t = (float)iSlices / (float)(SPHERE_NUM_SLICES);
				s = t * 3.141593f * 2.0f;//s should be in range 0 to (2 * PI)
				
				if (iSlices == SPHERE_NUM_SLICES)
				{
					//if we are at the end, (i.e. at last slice) then set t=1, and s=0 to join the wrap-around vertices..
					t = 1.0f;
					s = 0.0f; 
				}

				int iPos = iStacks*(SPHERE_NUM_SLICES + 1) + iSlices;

				//vertex...
				int iPosVertex = iPos * 8;
				vertexBuffer[iPosVertex + 0] = (float)(SphereR * Math.sin(s));
				vertexBuffer[iPosVertex + 1] = SphereY;
				vertexBuffer[iPosVertex + 2] = (float)(SphereR * Math.cos(s));
				
				if (iSlices == SPHERE_NUM_SLICES)
				{
					//where iSlices == MAX then retrieve the original pos...
					int idx = iPosVertex - 8*(SPHERE_NUM_SLICES);
					vertexBuffer[iPosVertex + 0] = vertexBuffer[idx + 0];//x
					vertexBuffer[iPosVertex + 2] = vertexBuffer[idx + 2];//z
				} 

				//normal...
				v3NormalizeVecTemp.setX(vertexBuffer[iPosVertex + 0]);
				v3NormalizeVecTemp.setY(vertexBuffer[iPosVertex + 1]);
				v3NormalizeVecTemp.setZ(vertexBuffer[iPosVertex + 2]);
				v3NormalizeVecTemp.NormalizeIn();//normalized.. this will be a unit vector...
				vertexBuffer[iPosVertex + 3] = v3NormalizeVecTemp.getX();
				vertexBuffer[iPosVertex + 4] = v3NormalizeVecTemp.getY();
				vertexBuffer[iPosVertex + 5] = v3NormalizeVecTemp.getZ();

				//u
				vertexBuffer[iPosVertex + 6] = t;
				//v
				vertexBuffer[iPosVertex + 7] = v;
			}
		}
		
		//expand the indexed sphere into a plain triangle list, whole vertices (8 floats) per index
		int iRows = (SPHERE_NUM_STACKS + 1);
		int iColumns = (SPHERE_NUM_SLICES + 1);
		
		float[] triangleVertices = new float[GetSphereIndexCount() * 8];
		
		short wBaseRow0 = 0;
		short wBaseRow1 = 0;
		
		int iArraycntr = 0;
		int iCntr = 0;
		
		// Uses the same row pairs and skip rules as CreateSphereIdx, but lists each triangle's
		// corners in the reverse order from that method.
		for (short iRow = 0; iRow < (iRows-1); iRow++)
		{
			wBaseRow0 = (short)(iRow*iColumns);
			wBaseRow1 = (short)((iRow + 1)*(iColumns));
			
			for (short iColumn=0; iColumn<(iColumns-1); iColumn++)
			{
				// Skipped for the first row pair, because every row-0 vertex sits at the top pole
				// and this triangle would have no area.
				if (iRow > 0)
				{
					iArraycntr = (wBaseRow0+iColumn)*8 ;
					for (int k = 0; k < 8; k++)
					{
						triangleVertices[iCntr++] = vertexBuffer[iArraycntr + k];
					}

					iArraycntr = (wBaseRow0+iColumn+1)*8 ;
					for (int k = 0; k < 8; k++)
					{
						triangleVertices[iCntr++] = vertexBuffer[iArraycntr + k];
					}

					iArraycntr = (wBaseRow1+iColumn+1)*8 ;
					for (int k = 0; k < 8; k++)
					{
						triangleVertices[iCntr++] = vertexBuffer[iArraycntr + k];
					}
				} 

				// Skipped for the last row pair, whose lower row lies at, or within rounding of,
				// the bottom pole.
				if (iRow < (iRows-2))
				{
					//row at the bottom...
					iArraycntr = (wBaseRow0+iColumn)*8 ;
					for (int k = 0; k < 8; k++)
					{
						triangleVertices[iCntr++] = vertexBuffer[iArraycntr + k];
					}

					iArraycntr = (wBaseRow1+iColumn+1)*8 ;
					for (int k = 0; k < 8; k++)
					{
						triangleVertices[iCntr++] = vertexBuffer[iArraycntr + k];
					}

					iArraycntr = (wBaseRow1+iColumn)*8 ;
					for (int k = 0; k < 8; k++)
					{
						triangleVertices[iCntr++] = vertexBuffer[iArraycntr + k];
					}
				}
			}
		}
		
		return triangleVertices;
	}	
	
	/**
	 * 720 quads, each of 2 triangles with 3 indices, gives 4320 shorts.
	 */
	public static int GetRingIndexCount()
	{
		return RING_SIDECOUNT * 2 * 3; //2 triangles = quad, 3 indices in a triangle
	}
	
	public static short[] CreateRingIdx()
	{
		short[] shIndices = new short[ GetRingIndexCount() ];
		CreateRingIdx(shIndices);

		return shIndices;
	}

	/**
	 * Quad i joins pair i to pair i+1 as triangles (2i, 2i+1, 2i+2) and (2i+2, 2i+3, 2i+1); the
	 * highest index, 1441, is the last of 1442 ring vertices. shIndices needs at least 4320
	 * entries.
	 */
	public static void CreateRingIdx(short[] shIndices)
	{
		for(int iVerts = 0, i=0; iVerts < RING_SIDECOUNT; ++iVerts, i+=6)
		{
			shIndices[i] = (short)(2 * iVerts);
			shIndices[i + 1] = (short)(2 * iVerts + 1);
			shIndices[i + 2] = (short)(2 * (iVerts + 1));
		
			shIndices[i + 3] = (short)(2 * (iVerts + 1));
			shIndices[i + 4] = (short)(2 * (iVerts + 1) + 1);
			shIndices[i + 5] = (short)(2 * iVerts + 1);
		}		
	}
	

	/**
	 * The first and last row pairs emit one triangle per column and the 62 middle pairs emit two,
	 * so 128 * (1 + 124 + 1) * 3 = 48384, the same as 128 * 63 * 6.
	 */
	static public int GetSphereIndexCount()
        {
            return SPHERE_NUM_SLICES * (SPHERE_NUM_STACKS - 1) * 6; //2 triangles = quad, 3 indices in a triangle
        }
        
	public static short[] CreateSphereIdx()
	{
		short[] shIndices = new short[ GetSphereIndexCount() ];
		CreateSphereIdx(shIndices);
		
		return shIndices;
	}

	/**
	 * Indexes the grid written by both sphere vertex builders; the short casts hold because the
	 * largest index is 8384.
	 */
	public static void CreateSphereIdx(short[] shIndices)
	{
		final short nRows = (SPHERE_NUM_STACKS + 1);
		final short nColumns = (SPHERE_NUM_SLICES + 1);
		
		short wBaseRow0 = 0;
		short wBaseRow1 = 0;
		
		int iCntr = 0;
		for (short iRow = 0; iRow < (nRows-1); iRow++)
		{
			wBaseRow0 = (short)(iRow*(SPHERE_NUM_SLICES + 1 ));
			wBaseRow1 = (short)((iRow + 1)*(SPHERE_NUM_SLICES + 1 ));
			
			for (short iColumn = 0; iColumn < (nColumns-1); iColumn++)
			{
				// Upper triangle of the quad; omitted on row 0, where the upper vertices all
				// coincide at the pole.
				if (iRow > 0)
				{
					shIndices[iCntr++] = (short)(wBaseRow1+iColumn+1);
					shIndices[iCntr++] = (short)(wBaseRow0+iColumn+1);
					shIndices[iCntr++] = (short)(wBaseRow0+iColumn);
				} 

				// Lower triangle of the quad; omitted on the last row pair, next to the bottom
				// pole.
				if (iRow < (nRows-2))
				{
					//row at the bottom...
					shIndices[iCntr++] = (short)(wBaseRow1+iColumn);
					shIndices[iCntr++] = (short)(wBaseRow1+iColumn+1);
					shIndices[iCntr++] = (short)(wBaseRow0+iColumn);
				}
			}
		}
	}

	// Builds the 6 cube faces (two triangles each) from the 8 corner arrays
	static public float[] generateCubeData(float[] fCorner0, float[] fCorner1, float[] fCorner2, float[] fCorner3, float[] fCorner4, float[] fCorner5, float[] fCorner6, float[] fCorner7, int iFaceIndicesCount)
	{
		// Six faces of six corners, each corner iFaceIndicesCount floats; 3 floats per corner
		// gives 108 floats in total, 18 per face.
		float[] fBuffer = new float[iFaceIndicesCount * 6 * 6];
		int iOffset = 0;
		for(int i = 0; i < 6; ++i)
		{															
			float[] fArrayA = null;
			float[] fArrayB = null;
			float[] fArrayC = null;
			float[] fArrayD = null;
						
			if(i == 0)
			{
				fArrayA = fCorner0;
				fArrayB = fCorner1;
				fArrayC = fCorner2;
				fArrayD = fCorner3;
				
			}else if(i == 1)
			{
				fArrayA = fCorner1;
				fArrayB = fCorner5;
				fArrayC = fCorner3;
				fArrayD = fCorner7;
	
			}else if(i == 2)
			{
				fArrayA = fCorner5;
				fArrayB = fCorner4;
				fArrayC = fCorner7;
				fArrayD = fCorner6;
				
			}else if(i == 3)
			{
				fArrayA = fCorner4;
				fArrayB = fCorner0;
				fArrayC = fCorner6;
				fArrayD = fCorner2;
				
			}else if(i == 4)
			{				
				fArrayA = fCorner4;
				fArrayB = fCorner5;
				fArrayC = fCorner0;
				fArrayD = fCorner1;
				
			}else
			{				
				fArrayA = fCorner7;
				fArrayB = fCorner6;
				fArrayC = fCorner3;
				fArrayD = fCorner2;
				
			}
			// Copies corners in the order A, C, B, C, D, B, forming triangles (A, C, B) and (C, D,
			// B) that share edge C-B; every corner array needs at least iFaceIndicesCount floats.
			int j = iOffset;
			for(int iIndex = 0; iIndex < iFaceIndicesCount; ++j, ++iIndex)
			{
				fBuffer[j] = fArrayA[iIndex];
			}

			for(int iIndex = 0; iIndex < iFaceIndicesCount; ++j, ++iIndex)
			{
				fBuffer[j] = fArrayC[iIndex];
			}

			for(int iIndex = 0; iIndex < iFaceIndicesCount; ++j, ++iIndex)
			{
				fBuffer[j] = fArrayB[iIndex];
			}

			for(int iIndex = 0; iIndex < iFaceIndicesCount; ++j, ++iIndex)
			{
				fBuffer[j] = fArrayC[iIndex];
			}

			for(int iIndex = 0; iIndex < iFaceIndicesCount; ++j, ++iIndex)
			{
				fBuffer[j] = fArrayD[iIndex];
			}

			for(int iIndex = 0; iIndex < iFaceIndicesCount; ++j, ++iIndex)
			{
				fBuffer[j] = fArrayB[iIndex];
			}
			// Moves to the next face, six corners further on.
			iOffset += iFaceIndicesCount * 6;
		}
		
		return fBuffer;
	}
}
