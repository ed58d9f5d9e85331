/*
 * Native half of sskk.pixelrain.framework.ChipmunkWrapper: the game's JNI glue over Chipmunk 7.
 *
 * The Java side was written for an older Chipmunk; this file translates its calls:
 * - Every Chipmunk shape gets an ID (1, 2, ...); -1 means "none" or, for a constraint end, the
 *   static world. Callbacks into Java always carry shape IDs.
 * - Removals asked for while the space is locked, and every "post step" removal, wait in a queue
 *   that update() drains after the step.
 * - Callbacks (updateObject, destroyObject, shapeOutOfWorld, the collision methods) go to the
 *   ChipmunkWrapper whose update() is running.
 * Debian's libchipmunk is a debug build that aborts the process on a failed internal check, so
 * everything passed to it is checked here first (no double add or remove, no NaN, no work on a
 * locked space). One thread at a time, as the game calls it.
 */
#include <jni.h>
#include <math.h>
#include <stdint.h>
#include <stdlib.h>
#include <string.h>
#include <chipmunk/chipmunk.h>
#include "sskk_pixelrain_framework_ChipmunkWrapper.h"

#define FN(name) Java_sskk_pixelrain_framework_ChipmunkWrapper_##name
#define VECT "Lsskk/pixelrain/chipmunk/classes/cpVect;"

enum { Q_DESTROY, Q_SHAPE, Q_BODY };

/* Per dynamic or static body of ours (body user data): Chipmunk 5 kept forces and speed limits. */
typedef struct { cpVect f; cpFloat t, vLimit, wLimit; unsigned stamp; } BodyData;
/* Per shape ID: the shape (NULL once removed), its area and its moment for mass 1. */
typedef struct { cpShape *shape; cpFloat area, unit; int out; } Entry;
typedef struct { void **p; int n, cap; } List;

static cpSpace *space;
static Entry *ent;
static int entCap, top = 1, nextId = 1;
static struct { int id, kind; } *queue;
static int qn, qcap;
static float bbL = -1, bbR = -1, bbB = -1, bbT = -1;
static cpBody *ghost;
static List ghostShapes;
static cpBody *mouseBody;
static cpConstraint *mouseJoint;
static unsigned frame;
/* Set while update() runs: where callbacks go, and whether one of them threw. */
static struct { JNIEnv *env; jobject self; jmethodID update, destroy, out, begin, pre, post, sep; int exc; } cb;

static void push(List *l, void *p)
{
	if (l->n == l->cap) {
		l->cap = l->cap ? 2 * l->cap : 16;
		l->p = realloc(l->p, l->cap * sizeof(void *));
	}
	l->p[l->n++] = p;
}
static void pushBody(cpBody *b, void *l) { push(l, b); }
static void pushShape(cpShape *s, void *l) { push(l, s); }
static void pushConstraint(cpConstraint *c, void *l) { push(l, c); }
static void pushBodyConstraint(cpBody *b, cpConstraint *c, void *l) { push(l, c); }

/* ---- reading the Java objects (NaN and infinities read as 0) ---- */

static cpFloat fin(double v) { return isfinite(v) ? v : 0; }

static jfieldID field(JNIEnv *env, jobject o, const char *name, const char *sig)
{
	jclass c = (*env)->GetObjectClass(env, o);
	jfieldID f = (*env)->GetFieldID(env, c, name, sig);
	(*env)->DeleteLocalRef(env, c);
	return f;
}
static cpFloat getF(JNIEnv *env, jobject o, const char *name) { return fin((*env)->GetFloatField(env, o, field(env, o, name, "F"))); }
static int getI(JNIEnv *env, jobject o, const char *name) { return (*env)->GetIntField(env, o, field(env, o, name, "I")); }
static jobject getO(JNIEnv *env, jobject o, const char *name, const char *sig) { return (*env)->GetObjectField(env, o, field(env, o, name, sig)); }

static cpVect vec(JNIEnv *env, jobject v)
{
	if (v == NULL)
		return cpvzero;
	return cpv(getF(env, v, "x"), getF(env, v, "y"));
}
static cpVect getV(JNIEnv *env, jobject o, const char *name)
{
	jobject v = getO(env, o, name, VECT);
	cpVect r = vec(env, v);
	(*env)->DeleteLocalRef(env, v);
	return r;
}

/* ---- IDs ---- */

static int alive(int id) { return id > 0 && id < top && ent[id].shape != NULL; }
static int idOf(cpShape *s) { return (int)(intptr_t)cpShapeGetUserData(s); }

static int newId(cpShape *s, cpFloat area, cpFloat unit)
{
	while (nextId < entCap && ent[nextId].shape != NULL)
		nextId++;
	if (nextId >= entCap) {
		int cap = entCap ? 2 * entCap : 256;
		ent = realloc(ent, cap * sizeof(Entry));
		memset(ent + entCap, 0, (cap - entCap) * sizeof(Entry));
		entCap = cap;
	}
	int id = nextId++;
	ent[id] = (Entry){ s, area, unit, 0 };
	if (id >= top)
		top = id + 1;
	cpShapeSetUserData(s, (cpDataPointer)(intptr_t)id);
	return id;
}

/* ---- building shapes and bodies ---- */

/* A shape on body from a Java cpShape (its own "body" field is ignored); NULL if unusable. */
static cpShape *makeShape(JNIEnv *env, jobject js, cpBody *body, cpFloat *area, cpFloat *unit)
{
	cpVect off = getV(env, js, "offset");
	cpShape *s = NULL;
	cpFloat r;

	switch (getI(env, js, "shapeType")) {
	case 0: /* circle */
		r = getF(env, js, "jradius");
		if (r < 0)
			return NULL;
		s = cpCircleShapeNew(body, r, off);
		*area = cpAreaForCircle(0, r);
		*unit = cpMomentForCircle(1, 0, r, off);
		break;
	case 1: { /* segment */
		cpVect a = cpvadd(getV(env, js, "jpositionA"), off);
		cpVect b = cpvadd(getV(env, js, "jpositionB"), off);
		r = getF(env, js, "jradius");
		if (r < 0)
			return NULL;
		s = cpSegmentShapeNew(body, a, b, r);
		*area = cpAreaForSegment(a, b, r);
		*unit = cpMomentForSegment(1, a, b, r);
		break;
	}
	case 2: { /* polygon, any winding; null entries of the array are skipped */
		jobjectArray arr = getO(env, js, "jelements", "[" VECT);
		int len = arr ? (*env)->GetArrayLength(env, arr) : 0, n = 0;
		cpVect *v = malloc((len + 1) * sizeof(cpVect));
		for (int i = 0; i < len; i++) {
			jobject e = (*env)->GetObjectArrayElement(env, arr, i);
			if (e != NULL)
				v[n++] = vec(env, e);
			(*env)->DeleteLocalRef(env, e);
		}
		if (n >= 3) {
			s = cpPolyShapeNew(body, n, v, cpTransformTranslate(off), 0);
			*area = fabs(cpAreaForPoly(n, v, 0));
			*unit = cpMomentForPoly(1, n, v, off, 0);
		}
		free(v);
		(*env)->DeleteLocalRef(env, arr);
		break;
	}
	case 4: { /* box: full width and height, centred on the offset */
		cpFloat w = getF(env, js, "jscalex"), h = getF(env, js, "jscaley");
		if (w < 0 || h < 0)
			return NULL;
		s = cpBoxShapeNew2(body, cpBBNew(off.x - w / 2, off.y - h / 2, off.x + w / 2, off.y + h / 2), 0);
		*area = w * h;
		*unit = cpMomentForBox(1, w, h) + cpvlengthsq(off);
		break;
	}
	}
	if (s == NULL)
		return NULL;

	cpShapeSetElasticity(s, fmax(0, getF(env, js, "e")));
	cpShapeSetFriction(s, fmax(0, getF(env, js, "u")));
	cpShapeSetSensor(s, getI(env, js, "sensor") != 0);
	cpShapeSetSurfaceVelocity(s, getV(env, js, "surface_v"));
	cpShapeSetCollisionType(s, (cpCollisionType)getI(env, js, "collision_type"));
	/* Chipmunk 5 group -1 or 0 meant "no group"; layers that share a bit collide. */
	int group = getI(env, js, "group");
	cpBitmask layers = (cpBitmask)getI(env, js, "layers");
	cpShapeSetFilter(s, cpShapeFilterNew(group == -1 || group == 0 ? CP_NO_GROUP : (cpGroup)group, layers, layers));
	return s;
}

/* The moment of a dynamic body about its origin: the mass is shared among its shapes by area. */
static void updateMoment(cpBody *body)
{
	cpFloat m = cpBodyGetMass(body), area = 0, n = 0, i = 0;

	for (int id = 1; id < top; id++)
		if (ent[id].shape != NULL && cpShapeGetBody(ent[id].shape) == body) {
			area += ent[id].area;
			n++;
		}
	for (int id = 1; id < top; id++)
		if (ent[id].shape != NULL && cpShapeGetBody(ent[id].shape) == body)
			i += m * (area > 0 ? ent[id].area / area : 1 / n) * ent[id].unit;
	cpBodySetMoment(body, i > 0 && isfinite(i) ? i : m);
}

/* Chipmunk 7 clears forces after each step and has no speed limits: put them back here. */
static void velocityFunc(cpBody *body, cpVect gravity, cpFloat damping, cpFloat dt)
{
	BodyData *d = cpBodyGetUserData(body);

	cpBodySetForce(body, cpvadd(cpBodyGetForce(body), d->f));
	cpBodySetTorque(body, cpBodyGetTorque(body) + d->t);
	cpBodyUpdateVelocity(body, gravity, damping, dt);
	if (d->vLimit >= 0)
		cpBodySetVelocity(body, cpvclamp(cpBodyGetVelocity(body), d->vLimit));
	if (d->wLimit >= 0)
		cpBodySetAngularVelocity(body, fmax(-d->wLimit, fmin(d->wLimit, cpBodyGetAngularVelocity(body))));
}

/* ---- removing ---- */

static void freeConstraint(cpConstraint *c)
{
	if (c == mouseJoint)
		mouseJoint = NULL;
	if (cpSpaceContainsConstraint(space, c))
		cpSpaceRemoveConstraint(space, c);
	cpConstraintFree(c);
}

static void freeShape(cpShape *s)
{
	int id = idOf(s);

	if (id > 0 && id < entCap && ent[id].shape == s)
		ent[id].shape = NULL;
	if (space != NULL && cpSpaceContainsShape(space, s))
		cpSpaceRemoveShape(space, s);
	cpShapeFree(s);
}

static void freeBody(cpBody *b)
{
	if (cpSpaceContainsBody(space, b))
		cpSpaceRemoveBody(space, b);
	free(cpBodyGetUserData(b));
	cpBodyFree(b);
}

/* The shape's body with every shape and constraint on it. */
static void removeShapeAndBody(int id)
{
	cpBody *body = cpShapeGetBody(ent[id].shape);
	List l = { 0 };

	cpBodyEachConstraint(body, pushBodyConstraint, &l);
	for (int i = 0; i < l.n; i++)
		freeConstraint(l.p[i]);
	free(l.p);
	for (int i = 1; i < top; i++)
		if (ent[i].shape != NULL && cpShapeGetBody(ent[i].shape) == body)
			freeShape(ent[i].shape);
	freeBody(body);
}

static void enqueue(int id, int kind)
{
	if (!alive(id))
		return;
	for (int i = 0; i < qn; i++)
		if (queue[i].id == id && queue[i].kind == kind)
			return;
	if (qn == qcap) {
		qcap = qcap ? 2 * qcap : 64;
		queue = realloc(queue, qcap * sizeof(*queue));
	}
	queue[qn].id = id;
	queue[qn++].kind = kind;
}

/* Runs the queued removals; destroyObject(id) first for Q_DESTROY, natively if Java left it. */
static void drain(void)
{
	for (int i = 0; i < qn && !cb.exc; i++) {
		int id = queue[i].id, kind = queue[i].kind;
		if (kind == Q_DESTROY && alive(id) && cb.env != NULL) {
			(*cb.env)->CallVoidMethod(cb.env, cb.self, cb.destroy, id);
			if ((*cb.env)->ExceptionCheck(cb.env))
				cb.exc = 1;
		}
		if (!alive(id))
			continue;
		if (kind == Q_SHAPE)
			freeShape(ent[id].shape);
		else
			removeShapeAndBody(id);
	}
	qn = 0;
}

static void freeGhost(void)
{
	for (int i = 0; i < ghostShapes.n; i++)
		cpShapeFree(ghostShapes.p[i]);
	ghostShapes.n = 0;
	if (ghost != NULL)
		cpBodyFree(ghost);
	ghost = NULL;
}

static void freeChildren(void)
{
	List l = { 0 };

	if (space == NULL || cpSpaceIsLocked(space))
		return;
	cpSpaceEachConstraint(space, pushConstraint, &l);
	for (int i = 0; i < l.n; i++)
		freeConstraint(l.p[i]);
	l.n = 0;
	cpSpaceEachShape(space, pushShape, &l);
	for (int i = 0; i < l.n; i++)
		freeShape(l.p[i]);
	l.n = 0;
	cpSpaceEachBody(space, pushBody, &l);
	for (int i = 0; i < l.n; i++)
		if (l.p[i] != cpSpaceGetStaticBody(space))
			freeBody(l.p[i]);
	free(l.p);
	memset(ent, 0, entCap * sizeof(Entry));
	top = 1;
	qn = 0;
}

static void freeSpace(void)
{
	if (space != NULL && cpSpaceIsLocked(space))
		return;
	freeChildren();
	freeGhost();
	if (space != NULL)
		cpSpaceFree(space);
	space = NULL;
}

static void newSpace(int iterations, cpVect gravity, cpFloat damping, cpFloat idle, cpFloat sleep)
{
	freeSpace();
	if (space != NULL)
		return;
	space = cpSpaceNew();
	cpSpaceSetIterations(space, iterations > 0 ? iterations : 1);
	cpSpaceSetGravity(space, gravity);
	cpSpaceSetDamping(space, damping >= 0 ? damping : 1);
	cpSpaceSetIdleSpeedThreshold(space, idle >= 0 ? idle : 0);
	/* Chipmunk 5 used -1 for "never sleep"; Chipmunk 7 would put every body to sleep at once */
	cpSpaceSetSleepTimeThreshold(space, sleep < 0 ? INFINITY : sleep);
}

/* ---- collisions ---- */

/* Acts on a CollisionHandlerReturn ordinal; cpFalse for the *_ARBITER_IGNORE ones. */
static cpBool apply(int r, cpArbiter *arb)
{
	CP_ARBITER_GET_SHAPES(arb, a, b);
	if (r == 1 || r == 3 || r == 6 || r == 8)
		enqueue(idOf(a), Q_DESTROY);
	if (r == 2 || r == 3 || r == 7 || r == 8)
		enqueue(idOf(b), Q_DESTROY);
	if (r == 5)
		cpArbiterIgnore(arb);
	return r < 4;
}

/* begin/preSolve/separate share one Java signature; IDs in handler order, no normal or points. */
static int callJava(jmethodID m, cpArbiter *arb)
{
	CP_ARBITER_GET_SHAPES(arb, a, b);
	if (cb.env == NULL || cb.exc)
		return 0;
	int r = (*cb.env)->CallIntMethod(cb.env, cb.self, m, idOf(a), idOf(b), (jint)cpArbiterIsFirstContact(arb), NULL, NULL);
	if ((*cb.env)->ExceptionCheck(cb.env))
		cb.exc = 1;
	return cb.exc ? 0 : r;
}

static cpBool beginFunc(cpArbiter *arb, cpSpace *s, cpDataPointer d) { return apply(callJava(cb.begin, arb), arb); }
static cpBool preSolveFunc(cpArbiter *arb, cpSpace *s, cpDataPointer d) { return apply(callJava(cb.pre, arb), arb); }
static cpBool ignoreFunc(cpArbiter *arb, cpSpace *s, cpDataPointer d) { return cpFalse; }

static void separateFunc(cpArbiter *arb, cpSpace *s, cpDataPointer d)
{
	if (!cpArbiterIsRemoval(arb))
		apply(callJava(cb.sep, arb), arb);
}

/* Once per hit: the impulse as the change of relative speed it gave, in units of 500 px/s. */
static void postSolveFunc(cpArbiter *arb, cpSpace *s, cpDataPointer d)
{
	CP_ARBITER_GET_SHAPES(arb, a, b);
	if (cb.env == NULL || cb.exc || !cpArbiterIsFirstContact(arb))
		return;
	cpFloat dv = cpvlength(cpArbiterTotalImpulse(arb))
		* (1 / cpBodyGetMass(cpShapeGetBody(a)) + 1 / cpBodyGetMass(cpShapeGetBody(b)));
	int r = (*cb.env)->CallIntMethod(cb.env, cb.self, cb.post, idOf(a), idOf(b), (jfloat)fin(dv / 500));
	if ((*cb.env)->ExceptionCheck(cb.env))
		cb.exc = 1;
	else
		apply(r, arb);
}

/* ---- constraints ---- */

/* The bodies of two shape IDs (-1: the static world); 0 if unknown, the same, or none dynamic. */
static int pair(int ida, int idb, cpBody **a, cpBody **b)
{
	if (space == NULL || cpSpaceIsLocked(space))
		return 0;
	*a = ida == -1 ? cpSpaceGetStaticBody(space) : alive(ida) ? cpShapeGetBody(ent[ida].shape) : NULL;
	*b = idb == -1 ? cpSpaceGetStaticBody(space) : alive(idb) ? cpShapeGetBody(ent[idb].shape) : NULL;
	return *a != NULL && *b != NULL && *a != *b
		&& (cpBodyGetType(*a) == CP_BODY_TYPE_DYNAMIC || cpBodyGetType(*b) == CP_BODY_TYPE_DYNAMIC);
}

#define CONSTRAINT(call) do { cpBody *a, *b; if (pair(ida, idb, &a, &b)) cpSpaceAddConstraint(space, call); } while (0)

/* ---- natives: world and space ---- */

JNIEXPORT void JNICALL FN(cpSetChipmunkWorldBB)(JNIEnv *env, jclass c, jfloat l, jfloat r, jfloat b, jfloat t)
{
	bbL = l;
	bbR = r;
	bbB = b;
	bbT = t;
}

JNIEXPORT void JNICALL FN(cpResetShapeIdCounter)(JNIEnv *env, jobject self)
{
	nextId = 1;
}

/* The space's own static body stands for ID -1; nothing to set up. */
JNIEXPORT void JNICALL FN(cpInitStaticBody)(JNIEnv *env, jclass c) {}
JNIEXPORT void JNICALL FN(cpStaticBodyFree)(JNIEnv *env, jobject self) {}

/* Starts from nothing: what an earlier level (or test) left behind is freed. */
JNIEXPORT void JNICALL FN(cpInitChipmunk)(JNIEnv *env, jobject self)
{
	FN(cpDestroy)(env, self);
	if (space != NULL)
		return;
	bbL = bbR = bbB = bbT = -1;
	nextId = 1;
	top = 1;
	qn = 0;
}

JNIEXPORT void JNICALL FN(cpInitMouseBody)(JNIEnv *env, jobject self)
{
	if (mouseBody == NULL)
		mouseBody = cpBodyNewKinematic();
}

JNIEXPORT void JNICALL FN(cpSpaceNew)(JNIEnv *env, jobject self)
{
	newSpace(10, cpvzero, 1, 0, -1);
}

/* elasticIterations and stamp have no Chipmunk 7 counterpart. */
JNIEXPORT void JNICALL FN(cpSpaceNewWithParam)(JNIEnv *env, jobject self, jint elastic, jobject gravity, jfloat damping, jint iterations, jint stamp)
{
	newSpace(iterations, vec(env, gravity), fin(damping), 0, -1);
}

JNIEXPORT void JNICALL FN(cpSpaceNewWithJSpace)(JNIEnv *env, jobject self, jobject js)
{
	if (js == NULL)
		newSpace(30, cpvzero, 1, 0, -1);
	else
		newSpace(getI(env, js, "iterations"), getV(env, js, "gravity"), getF(env, js, "damping"),
			getF(env, js, "idleSpeedThreshold"), getF(env, js, "sleepTimeThreshold"));
}

JNIEXPORT void JNICALL FN(cpSpaceSetGravity)(JNIEnv *env, jobject self, jfloat x, jfloat y)
{
	if (space != NULL)
		cpSpaceSetGravity(space, cpv(fin(x), fin(y)));
}

JNIEXPORT void JNICALL FN(cpSpaceSetNumIteration)(JNIEnv *env, jobject self, jfloat n)
{
	if (space != NULL)
		cpSpaceSetIterations(space, n >= 1 ? (int)fmin(n, 1000) : 1);
}

/* No counterparts in Chipmunk 7 (the space keeps its bounding box tree). */
JNIEXPORT void JNICALL FN(cpSpaceSetNumElasticIteration)(JNIEnv *env, jobject self, jfloat n) {}
JNIEXPORT void JNICALL FN(cpSpaceResizeStaticHash)(JNIEnv *env, jobject self, jfloat dim, jfloat count) {}
JNIEXPORT void JNICALL FN(cpSpaceResizeActiveHash)(JNIEnv *env, jobject self, jfloat dim, jfloat count) {}

JNIEXPORT void JNICALL FN(cpDestroy)(JNIEnv *env, jobject self)
{
	freeSpace();
	if (space != NULL)
		return;
	if (mouseBody != NULL)
		cpBodyFree(mouseBody);
	mouseBody = NULL;
}

JNIEXPORT void JNICALL FN(cpSpaceFreeChildren)(JNIEnv *env, jobject self)
{
	freeChildren();
}

JNIEXPORT void JNICALL FN(cpSpaceFree)(JNIEnv *env, jobject self)
{
	if (space == NULL || cpSpaceIsLocked(space))
		return;
	freeChildren();
	cpSpaceFree(space);
	space = NULL;
}

/* ---- natives: objects ---- */

JNIEXPORT jint JNICALL FN(cpSpaceAddObject)(JNIEnv *env, jclass c, jobject jbody, jobject jshape)
{
	cpFloat area = 0, unit = 0;

	if (space == NULL || cpSpaceIsLocked(space) || jbody == NULL || jshape == NULL)
		return -1;
	int isStatic = (*env)->GetBooleanField(env, jbody, field(env, jbody, "isStatic", "Z"));
	cpFloat m = getF(env, jbody, "m");
	cpBody *body = isStatic ? cpBodyNewStatic() : cpBodyNew(m > 0 ? m : 1, 1);
	cpBodySetPosition(body, getV(env, jbody, "p"));
	cpBodySetAngle(body, getF(env, jbody, "a"));
	cpShape *shape = makeShape(env, jshape, body, &area, &unit);
	if (shape == NULL) {
		cpBodyFree(body);
		return -1;
	}
	if (!isStatic) {
		BodyData *d = malloc(sizeof(BodyData));
		d->f = getV(env, jbody, "f");
		d->t = getF(env, jbody, "t");
		d->vLimit = getF(env, jbody, "v_limit");
		d->wLimit = getF(env, jbody, "w_limit");
		d->stamp = frame - 1;
		cpBodySetUserData(body, d);
		cpBodySetVelocityUpdateFunc(body, velocityFunc);
		cpBodySetVelocity(body, getV(env, jbody, "v"));
		cpBodySetAngularVelocity(body, getF(env, jbody, "w"));
	}
	cpSpaceAddBody(space, body);
	int id = newId(shape, area, unit);
	cpSpaceAddShape(space, shape);
	if (!isStatic)
		updateMoment(body);
	return id;
}

JNIEXPORT jint JNICALL FN(cpSpaceAddExtraShapeToBody)(JNIEnv *env, jclass c, jint id, jobject jshape)
{
	cpFloat area = 0, unit = 0;

	if (space == NULL || cpSpaceIsLocked(space) || !alive(id) || jshape == NULL)
		return -1;
	cpBody *body = cpShapeGetBody(ent[id].shape);
	cpShape *shape = makeShape(env, jshape, body, &area, &unit);
	if (shape == NULL)
		return -1;
	int nid = newId(shape, area, unit);
	cpSpaceAddShape(space, shape);
	if (cpBodyGetType(body) == CP_BODY_TYPE_DYNAMIC)
		updateMoment(body);
	return nid;
}

JNIEXPORT void JNICALL FN(cpRemoveShapeAndBodyWithoutCallBack)(JNIEnv *env, jclass c, jint id)
{
	if (!alive(id))
		return;
	if (cpSpaceIsLocked(space))
		enqueue(id, Q_BODY);
	else
		removeShapeAndBody(id);
}

JNIEXPORT void JNICALL FN(cpRemoveShapeOnlyWithoutCallBack)(JNIEnv *env, jclass c, jint id)
{
	if (!alive(id))
		return;
	if (cpSpaceIsLocked(space))
		enqueue(id, Q_SHAPE);
	else
		freeShape(ent[id].shape);
}

JNIEXPORT void JNICALL FN(cpRegisterPostStepRemove)(JNIEnv *env, jclass c, jint id)
{
	enqueue(id, Q_DESTROY);
}

JNIEXPORT void JNICALL FN(cpregisterPostStepRemoveShapeOnlyWithoutCallBack)(JNIEnv *env, jclass c, jint id)
{
	enqueue(id, Q_SHAPE);
}

JNIEXPORT jint JNICALL FN(cpGetIDAtCoord)(JNIEnv *env, jclass c, jfloat x, jfloat y)
{
	cpShape *s = space ? cpSpacePointQueryNearest(space, cpv(fin(x), fin(y)), 0, CP_SHAPE_FILTER_ALL, NULL) : NULL;
	return s ? idOf(s) : -1;
}

JNIEXPORT jobject JNICALL FN(cpGetObjectPosition)(JNIEnv *env, jclass c, jint id)
{
	if (!alive(id))
		return NULL;
	cpVect p = cpBodyGetPosition(cpShapeGetBody(ent[id].shape));
	jclass vc = (*env)->FindClass(env, "sskk/pixelrain/chipmunk/classes/cpVect");
	return (*env)->NewObject(env, vc, (*env)->GetMethodID(env, vc, "<init>", "(FF)V"), (jfloat)p.x, (jfloat)p.y);
}

/* ---- natives: the step ---- */

/* One step of 1/60 s divided by steps (steps 2 runs the world at half speed). */
JNIEXPORT void JNICALL FN(cpUpdate)(JNIEnv *env, jobject self, jint tick, jfloat steps)
{
	if (space == NULL || cpSpaceIsLocked(space))
		return;
	jclass c = (*env)->GetObjectClass(env, self);
	const char *coll = "(IIIL" "sskk/pixelrain/chipmunk/classes/cpVect;[" VECT ")I";
	cb.update = (*env)->GetMethodID(env, c, "updateObject", "(IFFF)V");
	cb.destroy = (*env)->GetMethodID(env, c, "destroyObject", "(I)V");
	cb.out = (*env)->GetMethodID(env, c, "shapeOutOfWorld", "(I)V");
	cb.begin = (*env)->GetMethodID(env, c, "beginCollision", coll);
	cb.pre = (*env)->GetMethodID(env, c, "preSolveCollision", coll);
	cb.sep = (*env)->GetMethodID(env, c, "separateCollision", coll);
	cb.post = (*env)->GetMethodID(env, c, "postSolveCollision", "(IIF)I");
	(*env)->DeleteLocalRef(env, c);
	cb.env = env;
	cb.self = self;
	cb.exc = 0;
	frame++;

	cpSpaceStep(space, 1.0 / 60.0 / (steps > 0 && isfinite(steps) ? steps : 1));
	drain();

	/* positions, once per dynamic body, under its lowest live shape ID */
	for (int id = 1; id < top && !cb.exc; id++) {
		if (ent[id].shape == NULL)
			continue;
		cpBody *b = cpShapeGetBody(ent[id].shape);
		BodyData *d = cpBodyGetUserData(b);
		if (cpBodyGetType(b) != CP_BODY_TYPE_DYNAMIC || d->stamp == frame)
			continue;
		d->stamp = frame;
		cpVect p = cpBodyGetPosition(b);
		(*env)->CallVoidMethod(env, self, cb.update, id, (jfloat)p.x, (jfloat)p.y, (jfloat)cpBodyGetAngle(b));
		cb.exc = (*env)->ExceptionCheck(env);
	}

	/* shapes of dynamic bodies that left the world box (a side of -1 is open), once each */
	cpBB world = cpBBNew(bbL == -1 ? -INFINITY : bbL, bbB == -1 ? -INFINITY : bbB,
		bbR == -1 ? INFINITY : bbR, bbT == -1 ? INFINITY : bbT);
	for (int id = 1; id < top && !cb.exc; id++) {
		cpShape *s = ent[id].shape;
		if (s == NULL || ent[id].out || cpBodyGetType(cpShapeGetBody(s)) != CP_BODY_TYPE_DYNAMIC
				|| cpBBIntersects(cpShapeGetBB(s), world))
			continue;
		ent[id].out = 1;
		(*env)->CallVoidMethod(env, self, cb.out, id);
		cb.exc = (*env)->ExceptionCheck(env);
	}
	drain();
	cb.env = NULL;
}

/* ---- natives: finger drop (a ghost outside the space) and the mouse ---- */

JNIEXPORT void JNICALL FN(cpSpaceSetFingerDrop)(JNIEnv *env, jclass c, jobject jbody, jobjectArray jshapes)
{
	cpFloat area, unit;

	freeGhost();
	if (jbody == NULL || jshapes == NULL)
		return;
	ghost = cpBodyNewKinematic();
	cpBodySetAngle(ghost, getF(env, jbody, "a"));
	for (int i = 0; i < (*env)->GetArrayLength(env, jshapes); i++) {
		jobject js = (*env)->GetObjectArrayElement(env, jshapes, i);
		cpShape *s = js ? makeShape(env, js, ghost, &area, &unit) : NULL;
		if (s != NULL)
			push(&ghostShapes, s);
		(*env)->DeleteLocalRef(env, js);
	}
}

/* 1 when the ghost at (x, y) overlaps a shape of the space, else 0. */
JNIEXPORT jint JNICALL FN(cpSpaceMoveAndTestFingerDrop)(JNIEnv *env, jclass c, jfloat x, jfloat y)
{
	if (space == NULL || ghost == NULL)
		return 0;
	/* the query places each shape where its body is */
	cpBodySetPosition(ghost, cpv(fin(x), fin(y)));
	for (int i = 0; i < ghostShapes.n; i++) {
		if (cpSpaceShapeQuery(space, ghostShapes.p[i], NULL, NULL))
			return 1;
	}
	return 0;
}

JNIEXPORT void JNICALL FN(cpSpaceRemoveFingerDrop)(JNIEnv *env, jclass c)
{
	freeGhost();
}

JNIEXPORT void JNICALL FN(cpTouchEnd)(JNIEnv *env, jclass c)
{
	if (mouseJoint != NULL && !cpSpaceIsLocked(space))
		freeConstraint(mouseJoint);
}

/* Grabs the dynamic body under (x, y) with a pivot joint to the mouse body. */
JNIEXPORT void JNICALL FN(cpTouch)(JNIEnv *env, jclass c, jfloat x, jfloat y)
{
	cpPointQueryInfo info;
	cpVect p = cpv(fin(x), fin(y));

	if (space == NULL || cpSpaceIsLocked(space))
		return;
	FN(cpTouchEnd)(env, c);
	if (mouseBody == NULL)
		mouseBody = cpBodyNewKinematic();
	cpBodySetPosition(mouseBody, p);
	cpBodySetVelocity(mouseBody, cpvzero);
	cpShape *s = cpSpacePointQueryNearest(space, p, 5, CP_SHAPE_FILTER_ALL, &info);
	if (s == NULL || cpBodyGetType(cpShapeGetBody(s)) != CP_BODY_TYPE_DYNAMIC)
		return;
	cpBody *body = cpShapeGetBody(s);
	mouseJoint = cpPivotJointNew2(mouseBody, body, cpvzero, cpBodyWorldToLocal(body, info.point));
	cpConstraintSetErrorBias(mouseJoint, pow(1 - 0.15, 60));
	cpSpaceAddConstraint(space, mouseJoint);
}

JNIEXPORT void JNICALL FN(cpTouchMove)(JNIEnv *env, jclass c, jfloat x, jfloat y)
{
	if (mouseBody == NULL)
		return;
	cpVect p = cpv(fin(x), fin(y));
	cpBodySetVelocity(mouseBody, cpvmult(cpvsub(p, cpBodyGetPosition(mouseBody)), 60));
	cpBodySetPosition(mouseBody, p);
}

/* ---- natives: constraints (IDs are shape IDs, -1 the static world) ---- */

JNIEXPORT void JNICALL FN(cpPinJoints)(JNIEnv *env, jclass c, jint ida, jint idb, jobject a1, jobject a2)
{
	CONSTRAINT(cpPinJointNew(a, b, vec(env, a1), vec(env, a2)));
}

JNIEXPORT void JNICALL FN(cpPinJointsOveridedDistance)(JNIEnv *env, jclass c, jint ida, jint idb, jobject a1, jobject a2, jfloat dist)
{
	cpBody *a, *b;
	if (!pair(ida, idb, &a, &b))
		return;
	cpConstraint *j = cpPinJointNew(a, b, vec(env, a1), vec(env, a2));
	cpPinJointSetDist(j, fin(dist));
	cpSpaceAddConstraint(space, j);
}

JNIEXPORT void JNICALL FN(cpSlideJoint)(JNIEnv *env, jclass c, jint ida, jint idb, jobject a1, jobject a2, jfloat min, jfloat max)
{
	CONSTRAINT(cpSlideJointNew(a, b, vec(env, a1), vec(env, a2), fin(min), fin(max)));
}

JNIEXPORT void JNICALL FN(cpPivotJoint)(JNIEnv *env, jclass c, jint ida, jint idb, jobject pivot)
{
	CONSTRAINT(cpPivotJointNew(a, b, vec(env, pivot)));
}

JNIEXPORT void JNICALL FN(cpPivotJoint2)(JNIEnv *env, jclass c, jint ida, jint idb, jobject a1, jobject a2)
{
	CONSTRAINT(cpPivotJointNew2(a, b, vec(env, a1), vec(env, a2)));
}

JNIEXPORT void JNICALL FN(cpGrooveJoint)(JNIEnv *env, jclass c, jint ida, jint idb, jobject ga, jobject gb, jobject a2)
{
	CONSTRAINT(cpGrooveJointNew(a, b, vec(env, ga), vec(env, gb), vec(env, a2)));
}

JNIEXPORT void JNICALL FN(cpDampedSpring)(JNIEnv *env, jclass c, jint ida, jint idb, jobject a1, jobject a2, jfloat rest, jfloat stiffness, jfloat damping)
{
	CONSTRAINT(cpDampedSpringNew(a, b, vec(env, a1), vec(env, a2), fin(rest), fin(stiffness), fin(damping)));
}

JNIEXPORT void JNICALL FN(cpDampedRotarySpring)(JNIEnv *env, jclass c, jint ida, jint idb, jfloat rest, jfloat stiffness, jfloat damping)
{
	CONSTRAINT(cpDampedRotarySpringNew(a, b, fin(rest), fin(stiffness), fin(damping)));
}

JNIEXPORT void JNICALL FN(cpRotaryLimitJoint)(JNIEnv *env, jclass c, jint ida, jint idb, jfloat min, jfloat max)
{
	CONSTRAINT(cpRotaryLimitJointNew(a, b, fin(min), fin(max)));
}

JNIEXPORT void JNICALL FN(cpRatchetJoint)(JNIEnv *env, jclass c, jint ida, jint idb, jfloat phase, jfloat ratchet)
{
	CONSTRAINT(cpRatchetJointNew(a, b, fin(phase), fin(ratchet)));
}

JNIEXPORT void JNICALL FN(cpGearJoint)(JNIEnv *env, jclass c, jint ida, jint idb, jfloat phase, jfloat ratio)
{
	CONSTRAINT(cpGearJointNew(a, b, fin(phase), fin(ratio)));
}

JNIEXPORT void JNICALL FN(cpSimpleMotor)(JNIEnv *env, jclass c, jint ida, jint idb, jfloat rate)
{
	CONSTRAINT(cpSimpleMotorNew(a, b, fin(rate)));
}

/* ---- natives: collision handlers (collision types are CollisionTypes ordinals) ---- */

JNIEXPORT void JNICALL FN(cpSpaceAddCollisionHandler)(JNIEnv *env, jclass c, jint ta, jint tb, jboolean begin, jboolean pre, jboolean post, jboolean sep)
{
	if (space == NULL || cpSpaceIsLocked(space))
		return;
	cpCollisionHandler *h = cpSpaceAddCollisionHandler(space, (cpCollisionType)ta, (cpCollisionType)tb);
	if (begin)
		h->beginFunc = beginFunc;
	if (pre)
		h->preSolveFunc = preSolveFunc;
	if (post)
		h->postSolveFunc = postSolveFunc;
	if (sep)
		h->separateFunc = separateFunc;
}

JNIEXPORT void JNICALL FN(cpSpaceIgnorCollisionBetween)(JNIEnv *env, jclass c, jint ta, jint tb)
{
	if (space == NULL || cpSpaceIsLocked(space))
		return;
	cpSpaceAddCollisionHandler(space, (cpCollisionType)ta, (cpCollisionType)tb)->beginFunc = ignoreFunc;
}
